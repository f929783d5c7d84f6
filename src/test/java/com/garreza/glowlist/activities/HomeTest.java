/*
 * Tests Home, whose tab titles come from the backend's categories and whose pages each list
 * salons. salonsOnTab finds the page fragment under the "android:switcher:" tag a
 * FragmentPagerAdapter gives its pages, lays out its list and reads the names. It returns an empty
 * list until the page exists, so tests can poll it with TestApp.await. A second test closes the
 * drawer, checks that each link starts its screen and walks Back to the exit dialog.
 */
package com.garreza.glowlist.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void chooseLanguage() {
        // English, so tab titles and the exit dialog's text match the strings asserted below.
        RuntimeEnvironment.getApplication().getSharedPreferences("Registration", Context.MODE_PRIVATE)
                .edit().putString("language", "en").commit();
    }

    /** The salon names the page of the tab at this position lists, in order. */
    public static List<String> salonsOnTab(Home home, int position) {
        Fragment page = home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
        // The page or its view may not exist yet; an empty list lets a poll retry instead of
        // failing.
        if (page == null || page.getView() == null) {
            return new ArrayList<>();
        }
        RecyclerView list = page.getView().findViewById(R.id.recyclerView_tabView);
        // A RecyclerView creates rows only when it is laid out, and only rows that fit. A 1080 by
        // 20000 pixel bound leaves room for all five salons.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.salon_nm);
            // Only children with a salon_nm view add a name; any other row is passed over.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void tabsComeFromCategoriesAndEachPagesThroughItsSalons() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // tabLayout is a static field of Home, filled once the categories arrive, so the test
        // waits for all four tabs.
        TestApp.await(() -> Home.tabLayout.getTabCount() == 4);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            titles.add(Home.tabLayout.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("All", "Hair", "Nails", "Spa"), titles);

        // No place was searched: "All" lists every salon, two a page, until a page comes back empty.
        List<String> all = Arrays.asList("Pearl Beauty Lounge", "Velvet Nail Studio", "Desert Rose Spa",
                "Corniche Hair Studio", "Saadiyat Glow Salon");
        // Pages arrive in turn, so the list is polled until it holds all five names, in order.
        TestApp.await(() -> salonsOnTab(home, 0).equals(all));

        // Taps the tab view itself, as a user would, rather than selecting the tab in code.
        Home.tabLayout.getTabAt(3).view.performClick();
        List<String> spa = Arrays.asList("Pearl Beauty Lounge", "Desert Rose Spa", "Saadiyat Glow Salon");
        TestApp.await(() -> salonsOnTab(home, 3).equals(spa));
    }

    @Test
    public void drawerBottomBarAndBackOpenTheirScreens() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opening without animation is instant, but the close button slides. The loop steps the
        // main looper 16 ms and calls computeScroll per frame, for at most 60 frames, or 960 ms,
        // until the drawer is shut.
        drawer.openDrawer(GravityCompat.START, false);
        home.findViewById(R.id.drawer_close_button).performClick();
        for (int frame = 0; frame < 60 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // a frame of the closing slide
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // links and screens are parallel: the click on links[i] must start screens[i], and
        // nav_home starts Home itself.
        int[] links = {R.id.search_icon, R.id.glowlist_login, R.id.et_about, R.id.et_policy, R.id.et_terms,
                R.id.et_contact, R.id.returns_and_refunds, R.id.cancellation_policy,
                R.id.nav_appointments, R.id.nav_profile, R.id.nav_home};
        Class<?>[] screens = {Search_Screen.class, LoginGlowlist.class, AboutUs.class, PrivecyPolicy.class,
                TermsAndCondiions.class, Contact.class, ReturnsAndRefound.class, CancellationPolicy.class,
                MYappointments.class, ProfileUser.class, Home.class};
        for (int i = 0; i < links.length; i++) {
            home.findViewById(links[i]).performClick();
            // getNextStartedActivity takes each intent off the queue, so every pass reads only the
            // intent its own click started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // Back restarts Home flagged to exit; Back there asks before leaving.
        home.onBackPressed();
        Intent again = shadowOf(home).getNextStartedActivity();
        assertTrue(again.getBooleanExtra("EXIT", false));
        // A second Home is built from the EXIT-flagged intent; a Back press there must ask first.
        Home last = Robolectric.buildActivity(Home.class, again).setup().get();
        last.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit the app?", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK on the exit dialog finishes the activity.
        assertTrue(last.isFinishing());
    }
}
