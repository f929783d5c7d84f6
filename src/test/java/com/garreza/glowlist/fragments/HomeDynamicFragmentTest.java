/*
 * Robolectric tests of Home's paged salon lists and its filter dialogs. openHome stores the
 * language and a searched city ("0" for none) in the "Registration" preferences and builds Home,
 * whose pages then load salons from the test backend. The "All" page is found through the pager's
 * fragment tag. withMoreSalons grows the backend data before Home opens, so there are enough
 * salons to page through. Tests steer the backend through statusFor (error statuses per endpoint)
 * and hold (a latch that delays answers), and they watch TestApp.answers to know when replies have
 * arrived. Results are read with HomeTest.salonsOnTab and awaited, since loading is asynchronous.
 */
package com.garreza.glowlist.fragments;

import static com.garreza.glowlist.activities.HomeTest.salonsOnTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.TestApp;
import com.garreza.glowlist.activities.Home;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class HomeDynamicFragmentTest {

    /** Home after a search for this city ("0": none); its pages start loading. */
    private static ActivityController<Home> openHome(String city) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Registration", Context.MODE_PRIVATE).edit()
                .putString("language", "en").putString("location_city_name", city).commit();
        return Robolectric.buildActivity(Home.class).setup();
    }

    /** The view of the "All" page, or null before it is made. */
    private static View allPage(Home home) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
        // position 0 finds the "All" page.
        Fragment page = home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        // The fragment may not be added yet, or may not have created its view; either way the
        // result is null.
        return page == null ? null : page.getView();
    }

    /** Home after a search for this city, with its "All" page loaded; taps that page's Filter. */
    private static Home openFilter(String city, int salonsInCity) {
        Home home = openHome(city).get();
        // The filter button is tapped only after the expected count has loaded, so the page and
        // its view exist.
        TestApp.await(() -> salonsOnTab(home, 0).size() == salonsInCity);
        allPage(home).findViewById(R.id.filter_button).performClick();
        return home;
    }

    /** The data's five salons and n more in no category, all listed on "All", two a page. */
    private static List<String> withMoreSalons(int n) {
        List<String> names = new ArrayList<>(Arrays.asList("Pearl Beauty Lounge", "Velvet Nail Studio",
                "Desert Rose Spa", "Corniche Hair Studio", "Saadiyat Glow Salon"));
        // Locked because the backend reads the same data while answering on other threads.
        synchronized (TestApp.backend.data()) {
            JsonArray salons = TestApp.backend.data().getAsJsonArray("salons");
            for (int i = 1; i <= n; i++) {
                // A deep copy, so changing the copy's nested info leaves the first salon
                // untouched.
                JsonObject salon = salons.get(0).getAsJsonObject().deepCopy();
                // Ids run from 101 to 100 + n, so they cannot repeat. With n = 20 there are 25
                // salons, which at two a page makes 13 pages.
                salon.addProperty("bus_id", String.valueOf(100 + i));
                salon.getAsJsonObject("info").addProperty("bus_title", "Salon " + i);
                // An empty services array leaves the copy in no category, so it appears on "All"
                // only.
                salon.add("services", new JsonArray());
                salons.add(salon);
                names.add("Salon " + i);
            }
        }
        return names;
    }

    /** Scrolls the "All" page to its bottom and waits out the one second before more load. */
    private static void scrollToBottom(Home home) {
        NestedScrollView scroll = allPage(home).findViewById(R.id.nested_scrollview);
        // Measuring and laying out gives the scroll view a real height; scrollTo(0, 1000000) then
        // stops at the bottom.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 1080, 1920);
        scroll.scrollTo(0, 1000000);
        // Advancing the main looper's clock by one second runs the load the bottom of the list
        // scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void scrollingPastTenPagesListsEachSalonOnce() {
        List<String> all = withMoreSalons(20); // 13 pages; ten load at once, the rest at the bottom
        Home home = openHome("0").get();
        // Ten pages of two give exactly the first 20 names, in data order.
        TestApp.await(() -> salonsOnTab(home, 0).equals(all.subList(0, 20)));
        scrollToBottom(home);
        // After the bottom is reached, the last five arrive once each, with none repeated.
        TestApp.await(() -> salonsOnTab(home, 0).equals(all));
    }

    @Test
    public void okAfterALaterPageFailedReloadsFromTheFirstPage() {
        List<String> all = withMoreSalons(20);
        Home home = openHome("0").get();
        TestApp.await(() -> salonsOnTab(home, 0).size() == 20);
        // Only the next page request fails; the first 20 salons are already listed.
        TestApp.backend.statusFor.put("api/get_businesses", 500);
        scrollToBottom(home);
        TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof iOSDialog);
        TestApp.backend.statusFor.remove("api/get_businesses");
        // Pressing OK, now that the status is cleared, reloads; the list must equal all 25 names
        // once each, with no duplicates from the earlier pages.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await(() -> salonsOnTab(home, 0).equals(all));
    }

    @Test
    public void anErrorStatusListsNoSalons() {
        TestApp.backend.statusFor.put("api/get_businesses", 500);
        Home home = openHome("0").get();
        // The page may not exist yet, so the wait checks for it first; a hidden progress view
        // marks the end of loading.
        TestApp.await(() -> allPage(home) != null
                && allPage(home).findViewById(R.id.business_progress).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, allPage(home).findViewById(R.id.empty_data).getVisibility());
    }

    @Test
    public void leavingBeforePagesAnswerIsQuiet() {
        ActivityController<Home> screen = openHome("0");
        // Tab 0 lists five salons and tab 1 four, so both first pages have answered before the
        // hold is set.
        TestApp.await(() -> salonsOnTab(screen.get(), 0).size() == 5 && salonsOnTab(screen.get(), 1).size() == 4);
        // While the latch is closed, the backend holds its answers.
        TestApp.backend.hold = new CountDownLatch(1);
        Home.tabLayout.getTabAt(3).view.performClick(); // pages 2 and 3 ask for their salons
        // Home is destroyed while the two page requests are still held.
        screen.pause().stop().destroy();
        // The answer count is read before release, so "more than n + 1" means both held replies
        // have come back.
        int n = TestApp.answers.get();
        TestApp.backend.hold.countDown();
        TestApp.await(() -> TestApp.answers.get() > n + 1);
        // Runs whatever the replies posted to the destroyed screen; the test passes if nothing
        // throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRecreatedHomeListsItsSalonsAgain() {
        ActivityController<Home> screen = openHome("0");
        TestApp.await(() -> salonsOnTab(screen.get(), 0).size() == 5);
        // recreate replaces the activity, and screen.get() then returns the new one, which must
        // load its salons again.
        screen.recreate();
        TestApp.await(() -> salonsOnTab(screen.get(), 0).size() == 5);
    }

    @Test
    public void filterByCategorySelectsThatTab() {
        Home home = openFilter("0", 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.filter_by_category).performClick();

        Dialog categories = ShadowDialog.getLatestDialog();
        RecyclerView rows = categories.findViewById(R.id.category_recyclerview);
        // Zero specs are UNSPECIFIED, letting the list measure itself before layout so it binds
        // rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick(); // "Nails"
        categories.findViewById(R.id.search_button).performClick();

        // Search selects the chosen category's tab at once; the listing for it is awaited below.
        assertEquals(2, Home.tabLayout.getSelectedTabPosition());
        TestApp.await(() -> salonsOnTab(home, 2).equals(
                Arrays.asList("Pearl Beauty Lounge", "Velvet Nail Studio", "Corniche Hair Studio")));
    }

    @Test
    public void filterByRatingListsTheCitysSalonsAtOrAboveIt() {
        // The city search leaves two salons on "All" before the filter opens.
        Home home = openFilter("Abu Dhabi", 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.filter_by_rating).performClick();

        Dialog ratings = ShadowDialog.getLatestDialog();
        View search = ratings.findViewById(R.id.search_button);
        search.performClick();
        // Without a rating, search only shows a toast and keeps the dialog open.
        assertEquals("Please select a rating", ShadowToast.getTextOfLatestToast());
        assertTrue(ratings.isShowing());

        // Selects three as the lowest rating to list.
        ratings.findViewById(R.id.three_layout).performClick();
        search.performClick();
        // Corniche Hair Studio is rated 3.5, Saadiyat Glow Salon 0.0; the Dubai salons are not listed.
        TestApp.await(() -> salonsOnTab(home, 0).equals(Collections.singletonList("Corniche Hair Studio")));

        // The same filter again, answered with an error status: nothing is listed.
        TestApp.backend.statusFor.put("api/get_businesses", 500);
        // The filter is opened again on the same page, this time with every salon request answered
        // with status 500.
        allPage(home).findViewById(R.id.filter_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.filter_by_rating).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.search_button).performClick();
        // An error answer must leave the page showing its empty view.
        TestApp.await(() -> allPage(home).findViewById(R.id.empty_data).getVisibility() == View.VISIBLE);
    }
}
