/*
 * Robolectric tests of AdminHome's customers tab under a stored admin login. A normal reply fills
 * one row, a 204 reply leaves no adapter once the refresh spinner stops, and a failing reply that
 * arrives after the screen closed is dropped. Each test selects the tab at index 1 and waits on a
 * view state that the network answer changes.
 */
package com.garreza.glowlist.ADMIN_MODULE.fragments_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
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


@RunWith(RobolectricTestRunner.class)
public class FragmentCustomersTest {

    /**
     * Runs before each test so every AdminHome is built under the same stored admin login.
     */
    @Before
    public void signIn() {
        // The salon login as LoginGlowlist stores it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Registration", Context.MODE_PRIVATE).edit()
                .putString("language", "en").putString("user_id", "1").putString("business_id", "1")
                .putString("permission_type", "admin").commit();
    }

    @Test
    public void listsTheSalonsCustomers() {
        AdminHome home = Robolectric.buildActivity(AdminHome.class).setup().get();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView list = home.findViewById(R.id.customers_recyclerView);
        TestApp.await(() -> list.getAdapter() != null);
        // Forces a layout pass so the first row is bound before its view holder is read; otherwise
        // it would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Sara Ahmed", ((TextView) row.findViewById(R.id.cust_name)).getText().toString());
        assertEquals("sara@glowlist.test", ((TextView) row.findViewById(R.id.cust_email)).getText().toString());
        // The appointment count is shown as text, so it is compared as the string "1".
        assertEquals("1", ((TextView) row.findViewById(R.id.cust_appointments)).getText().toString());
        // The join date appears in day, short month, year form, e.g. "02 Apr 2024".
        assertEquals("02 Apr 2024", ((TextView) row.findViewById(R.id.cust_join_date)).getText().toString());
    }

    @Test
    public void anAnswerWithNoContentLeavesTheListEmpty() {
        // Set before AdminHome is built so the very first customers call is answered with 204,
        // which carries no body to build a list from.
        TestApp.backend.statusFor.put("salonapi/customers", 204);
        AdminHome home = Robolectric.buildActivity(AdminHome.class).setup().get();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        SwipeRefreshLayout spinner = home.findViewById(R.id.swiprefresh_customers);
        // Waits on the spinner instead of the adapter, because with no content the adapter is
        // never set and the end of refreshing is the only sign the call finished.
        TestApp.await(() -> !spinner.isRefreshing());
        assertNull(((RecyclerView) home.findViewById(R.id.customers_recyclerView)).getAdapter());
    }

    @Test
    public void aFailureAfterTheScreenClosedIsDropped() {
        // Set before the helper builds the screen, so the first customers call already gets status
        // 0.
        TestApp.backend.statusFor.put("salonapi/customers", 0);
        // The staff grid's, the customers' and the reviews' calls.
        FragmentServicesAdminTest.closeWhileLoading(1, 3);
    }
}
