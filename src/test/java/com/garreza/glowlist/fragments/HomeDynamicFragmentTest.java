package com.garreza.glowlist.fragments;

import static com.garreza.glowlist.activities.HomeTest.salonsOnTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.TestApp;
import com.garreza.glowlist.activities.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomeDynamicFragmentTest {

    /** Home after a search for this city, with its "All" page loaded; taps that page's Filter. */
    private static Home openFilter(String city, int salonsInCity) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Registration", Context.MODE_PRIVATE).edit()
                .putString("language", "en").putString("location_city_name", city).commit();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        TestApp.await(() -> salonsOnTab(home, 0).size() == salonsInCity);
        home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0")
                .getView().findViewById(R.id.filter_button).performClick();
        return home;
    }

    @Test
    public void filterByCategorySelectsThatTab() {
        Home home = openFilter("0", 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.filter_by_category).performClick();

        Dialog categories = ShadowDialog.getLatestDialog();
        RecyclerView rows = categories.findViewById(R.id.category_recyclerview);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick(); // "Nails"
        categories.findViewById(R.id.search_button).performClick();

        assertEquals(2, Home.tabLayout.getSelectedTabPosition());
        TestApp.await(() -> salonsOnTab(home, 2).equals(
                Arrays.asList("Pearl Beauty Lounge", "Velvet Nail Studio", "Corniche Hair Studio")));
    }

    @Test
    public void filterByRatingListsTheCitysSalonsAtOrAboveIt() {
        Home home = openFilter("Abu Dhabi", 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.filter_by_rating).performClick();

        Dialog ratings = ShadowDialog.getLatestDialog();
        View search = ratings.findViewById(R.id.search_button);
        search.performClick();
        assertEquals("Please select a rating", ShadowToast.getTextOfLatestToast());
        assertTrue(ratings.isShowing());

        ratings.findViewById(R.id.three_layout).performClick();
        search.performClick();
        // Corniche Hair Studio is rated 3.5, Saadiyat Glow Salon 0.0; the Dubai salons are not listed.
        TestApp.await(() -> salonsOnTab(home, 0).equals(Collections.singletonList("Corniche Hair Studio")));
    }
}
