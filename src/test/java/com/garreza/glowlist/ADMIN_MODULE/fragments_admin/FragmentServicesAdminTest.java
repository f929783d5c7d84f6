package com.garreza.glowlist.ADMIN_MODULE.fragments_admin;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garreza.glowlist.ADMIN_MODULE.AdminHome;
import com.garreza.glowlist.R;
import com.garreza.glowlist.TestApp;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentServicesAdminTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheServicesUnderTheirCategories() {
        // The salon login as LoginGlowlist stores it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Registration", Context.MODE_PRIVATE).edit()
                .putString("language", "en").putString("user_id", "1").putString("business_id", "1")
                .putString("permission_type", "admin").commit();
        AdminHome home = Robolectric.buildActivity(AdminHome.class).setup().get();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(3).select();
        TestApp.await(() -> home.findViewById(R.id.swiprefresh_services) != null
                && !((SwipeRefreshLayout) home.findViewById(R.id.swiprefresh_services)).isRefreshing());

        ViewGroup menu = home.findViewById(R.id.parent_layout_service_admin);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            View v = menu.getChildAt(i);
            shown.add(v.findViewById(R.id.service_header_text) != null ? text(v, R.id.service_header_text)
                    : text(v, R.id.service_name_adimn) + " | " + text(v, R.id.servive_desc_admin) + " | "
                    + text(v, R.id.price_amount_admin) + " | " + text(v, R.id.tv_time_admin));
        }
        assertEquals(Arrays.asList("Hair",
                "Haircut | Wash, cut and blow-dry | 120 | 30 min",
                "Hair Colour | Full colour with gloss | 250 | 60 min",
                "Nails",
                "Gel Manicure | Shape, cuticles and gel polish | 90 | 30 min",
                "Spa",
                "Moroccan Bath | Steam, scrub and mask | 300 | 60 min"), shown);
    }
}
