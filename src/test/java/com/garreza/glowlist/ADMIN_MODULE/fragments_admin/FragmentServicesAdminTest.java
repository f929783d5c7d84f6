/*
 * Checks that the admin home's services tab (index 3) lists the backend's services grouped under
 * category headers. It also provides closeWhileLoading, which the reviews test uses too. That
 * method holds every answer behind the backend's latch, destroys the screen, releases the latch,
 * then waits on TestApp.answers, the count of callbacks handed to the main thread. Once the count
 * has grown by the given number of calls, the main looper is idled so those callbacks run against
 * the destroyed screen.
 */
package com.garreza.glowlist.ADMIN_MODULE.fragments_admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garreza.glowlist.ADMIN_MODULE.AdminHome;
import com.garreza.glowlist.R;
import com.garreza.glowlist.TestApp;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class FragmentServicesAdminTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Before
    public void signIn() {
        // The salon login as LoginGlowlist stores it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Registration", Context.MODE_PRIVATE).edit()
                .putString("language", "en").putString("user_id", "1").putString("business_id", "1")
                .putString("permission_type", "admin").commit();
    }

    @Test
    public void listsTheServicesUnderTheirCategories() {
        AdminHome home = Robolectric.buildActivity(AdminHome.class).setup().get();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(3).select();
        // The swipe layout exists only once the tab's fragment is created, and its refreshing ends
        // after the services call has answered.
        TestApp.await(() -> home.findViewById(R.id.swiprefresh_services) != null
                && !((SwipeRefreshLayout) home.findViewById(R.id.swiprefresh_services)).isRefreshing());

        ViewGroup menu = home.findViewById(R.id.parent_layout_service_admin);
        List<String> shown = new ArrayList<>();
        // Headers and service rows are siblings in one layout. A child that has a
        // service_header_text is a header. Any other child is read as name | description | price |
        // time.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View v = menu.getChildAt(i);
            shown.add(v.findViewById(R.id.service_header_text) != null ? text(v, R.id.service_header_text)
                    : text(v, R.id.service_name_adimn) + " | " + text(v, R.id.servive_desc_admin) + " | "
                    + text(v, R.id.price_amount_admin) + " | " + text(v, R.id.tv_time_admin));
        }
        // Order is asserted, so each category header must come directly before its own services.
        assertEquals(Arrays.asList("Hair",
                "Haircut | Wash, cut and blow-dry | 120 | 30 min",
                "Hair Colour | Full colour with gloss | 250 | 60 min",
                "Nails",
                "Gel Manicure | Shape, cuticles and gel polish | 90 | 30 min",
                "Spa",
                "Moroccan Bath | Steam, scrub and mask | 300 | 60 min"), shown);
    }

    /**
     * Opens this tab of the admin home, closes the screen while the calls wait, then lets in their
     * answers: as many as the calls made.
     */
    static void closeWhileLoading(int tab, int calls) {
        TestApp.backend.statusFor.put("salonapi/appointments_calendar", 500); // no staff grid to load
        // Set before the activity is built, so every call made during setup waits on the latch.
        TestApp.backend.hold = new CountDownLatch(1);
        ActivityController<AdminHome> home = Robolectric.buildActivity(AdminHome.class).setup();
        ((TabLayout) home.get().findViewById(R.id.tabs)).getTabAt(tab).select();
        // Read after setup but while answers are held, so none of this screen's answers are
        // counted yet.
        int n = TestApp.answers.get();
        // The screen is gone before any answer can reach it.
        home.pause().stop().destroy();
        TestApp.backend.hold.countDown();
        // With hold released, the count grows by one per call. Waiting for n + calls means every
        // answer is queued before the idle runs them.
        TestApp.await(() -> TestApp.answers.get() >= n + calls);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void answersAfterTheScreenClosedAreDropped() {
        // The staff grid's, the customers', the reviews' and the services' calls.
        closeWhileLoading(3, 4);
        // The second run sends the services call down its failure path against a closed screen.
        TestApp.backend.statusFor.put("salonapi/services", 0);
        closeWhileLoading(3, 4);
    }
}
