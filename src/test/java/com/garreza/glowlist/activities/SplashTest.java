/*
 * Checks where Splash sends the user according to the "Registration" preferences: with no language
 * to LanguageActivity, with a language to Search_Screen, and with "admin" as permission_type to
 * AdminHome.
 */
package com.garreza.glowlist.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.garreza.glowlist.ADMIN_MODULE.AdminHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private final SharedPreferences pref = RuntimeEnvironment.getApplication()
            .getSharedPreferences("Registration", Context.MODE_PRIVATE);

    private String next() {
        // A fresh Splash is built on each call, so each one reads the preferences as they stand at
        // that moment.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void routesFirstLaunchCustomerAndAdmin() {
        assertEquals(LanguageActivity.class.getName(), next());

        pref.edit().putString("language", "en").commit();
        assertEquals(Search_Screen.class.getName(), next());

        // The language is still stored, so the admin permission takes precedence over the customer
        // route.
        pref.edit().putString("permission_type", "admin").commit();
        assertEquals(AdminHome.class.getName(), next());
    }
}
