/*
 * Robolectric tests that drive the search screen's place field and salon-name field the way a user
 * would: they type a prefix, wait for the suggestion pop-up and tap its first entry, then check
 * which screen the search button starts. Both shadows registered in @Config are active for every
 * test here. The empty Filter shadow lets the real filtering run on its worker thread. The
 * geocoder shadow answers any coordinates with one address carrying the locality the test set, and
 * records which thread asked. Each test opens the screen only after English is stored as the
 * language. A pick in one field empties the other.
 */
package com.garreza.glowlist.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the suggestion pop-ups show only with real graphics
@Config(shadows = {Search_ScreenTest.DeviceFilter.class, Search_ScreenTest.DeviceGeocoder.class})
public class Search_ScreenTest {

    /**
     * The host as on a device: Robolectric's own Filter shadow filters on the main thread, where
     * the Places wait refuses to run; without it the real Filter works on its worker thread.
     */
    @Implements(Filter.class)
    public static class DeviceFilter {
    }

    /** The device's geocoder, answering the picked coordinates with the locality set here. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Set by a test before it opens the screen, because the lookup that reads it happens only
         * after a place is picked.
         */
        static String locality;
        static boolean onMainThread; // a lookup waits on the network: the screen would freeze

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Overwritten on each lookup, so an assertion on it speaks only for the most recent
            // call.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            // Only the locality is filled in, and maxResults is ignored: every call gets a list of
            // exactly one address.
            Address address = new Address(Locale.ENGLISH);
            address.setLocality(locality);
            return Collections.singletonList(address);
        }
    }

    @Before
    public void chooseLanguage() {
        // Runs before every test, so the screen always starts with "en" under "language" in the
        // "Registration" preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("Registration", Context.MODE_PRIVATE)
                .edit().putString("language", "en").commit();
    }

    private static Search_Screen open() {
        // Window focus is granted because AutoCompleteTextView shows its drop-down only while its
        // window has focus; without it, pick would wait forever for the pop-up.
        return Robolectric.buildActivity(Search_Screen.class).setup().windowFocusChanged(true).get();
    }

    /** Types into the field and taps the first suggestion. */
    private static void pick(AutoCompleteTextView field, String typed) {
        // The field must hold focus as well, or filter results arrive but no pop-up is shown.
        field.requestFocus();
        field.setText(typed);
        // Filtering finishes on another thread, so the pop-up is polled for rather than checked
        // once.
        TestApp.await(field::isPopupShowing);
        // The field has just opened a pop-up, so the most recent ListPopupWindow is that field's
        // drop-down.
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Clicking row 0 runs the field's own item-click handling, which puts the whole suggestion
        // into the field and notifies the screen's listener; getView builds a row just for this
        // click.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    @Test
    public void searchByPlaceListsThatCitysSalons() {
        DeviceGeocoder.locality = "Abu Dhabi";
        Search_Screen screen = open();
        AutoCompleteTextView place = screen.findViewById(R.id.actv);

        pick(place, "yas");
        View search = screen.findViewById(R.id.bt_search);
        // The button is awaited rather than asserted, because it appears only some time after the
        // pick.
        TestApp.await(() -> search.getVisibility() == View.VISIBLE);
        // Also proves the geocoder was reached, since the flag is written only inside the lookup.
        assertFalse(DeviceGeocoder.onMainThread);
        // After the pick, the field holds the full suggestion text, not the typed prefix "yas".
        assertEquals("Yas Island, Abu Dhabi, United Arab Emirates", place.getText().toString());
        search.performClick();

        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // once.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        // Home is built from the started intent, so it sees whatever the search screen put into
        // it.
        Home home = Robolectric.buildActivity(Home.class, next).setup().get();
        List<String> abuDhabi = Arrays.asList("Corniche Hair Studio", "Saadiyat Glow Salon");
        // Salons load asynchronously; only the two salons of the geocoded city, in this order,
        // satisfy the wait.
        TestApp.await(() -> HomeTest.salonsOnTab(home, 0).equals(abuDhabi));
    }

    @Test
    public void searchBySalonNameOpensItsDetails() {
        Search_Screen screen = open();
        AutoCompleteTextView salon = screen.findViewById(R.id.search_salon);
        // The salon field's adapter is set only once the names have loaded; picking earlier would
        // bring no pop-up.
        TestApp.await(() -> salon.getAdapter() != null);

        pick(salon, "des");
        assertEquals("Desert Rose Spa", salon.getText().toString());
        screen.findViewById(R.id.bt_search).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        SalonDetailsActivity details = Robolectric.buildActivity(SalonDetailsActivity.class, next).setup().get();
        TextView name = details.findViewById(R.id.main_name);
        // Details load asynchronously, so the name is awaited before the address is read.
        TestApp.await(() -> name.getText().toString().equals("Desert Rose Spa"));
        assertEquals("Level 2, Boulevard Plaza, Downtown Dubai",
                ((TextView) details.findViewById(R.id.address)).getText().toString());
    }

    @Test
    public void theLatestPickDecidesWhatIsSearched() {
        DeviceGeocoder.locality = "Dubai";
        Search_Screen screen = open();
        AutoCompleteTextView salon = screen.findViewById(R.id.search_salon);
        AutoCompleteTextView place = screen.findViewById(R.id.actv);
        TestApp.await(() -> salon.getAdapter() != null);

        pick(salon, "pearl");
        pick(place, "deira");
        // Picking a place empties the salon field, though not at once, hence the wait.
        TestApp.await(() -> salon.getText().length() == 0);
        screen.findViewById(R.id.bt_search).performClick();
        // With the salon field empty, search goes to Home, as in the place search.
        assertEquals(Home.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        pick(salon, "velvet");
        // Picking a salon empties the place field at once, so this is checked without waiting.
        assertTrue(place.getText().toString().isEmpty());
        // The button stays visible after switching fields, so search can be pressed again straight
        // away.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_search).getVisibility());
        screen.findViewById(R.id.bt_search).performClick();
        assertEquals(SalonDetailsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
