/*
 * Exercises the salon login screen reached from Home's drawer, with one accepted admin sign-in and
 * one refused one. Each test types credentials through send and presses the button. It then checks
 * what the login wrote to the "Registration" preferences and which screen came next. The admin
 * test also signs out from AdminHome and checks that a fresh splash then goes to the search
 * screen.
 */
package com.garreza.glowlist.activities;

import static com.garreza.glowlist.TestApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.garreza.glowlist.ADMIN_MODULE.AdminHome;
import com.garreza.glowlist.R;
import com.garreza.glowlist.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginGlowlistTest {

    private final SharedPreferences pref = RuntimeEnvironment.getApplication()
            .getSharedPreferences("Registration", Context.MODE_PRIVATE);
    private LoginGlowlist login;


    /** Salon login is opened from Home's drawer. */
    @Before
    public void openFromHomeDrawer() {
        // English is stored before Home is built so the toast text compared below comes from the
        // English strings.
        pref.edit().putString("language", "en").commit();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.glowlist_login).performClick();
        login = open(home, LoginGlowlist.class);
    }

    private void send(String email, String password) {
        ((EditText) login.findViewById(R.id.admin_login_email)).setText(email);
        ((EditText) login.findViewById(R.id.admin_login_password)).setText(password);
        login.findViewById(R.id.admin_login_button).performClick();
    }

    @Test
    public void adminLogsInToAdminHomeAndOutAgain() {
        send("admin@glowlist.test", "admin123");
        // The login answer arrives asynchronously; the screen finishing marks that it came back
        // and the session was stored.
        TestApp.await(login::isFinishing);
        assertEquals("1", pref.getString("business_id", null));
        AdminHome admin = open(login, AdminHome.class);

        admin.findViewById(R.id.glowlist_login).performClick();
        // Confirms the sign-out prompt; afterwards the stored permission type must be gone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        open(admin, Search_Screen.class);
        assertTrue(admin.isFinishing());
        assertNull(pref.getString("permission_type", null));
        // With no permission type stored, a newly launched splash must route to search rather than
        // to the admin home.
        open(Robolectric.buildActivity(Splash.class).setup().get(), Search_Screen.class);
    }

    @Test
    public void refusesAWrongPassword() {
        send("admin@glowlist.test", "admin999");
        // The toast appearing marks that the refused answer came back; the screen stays open and
        // no session is saved.
        TestApp.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Failed! Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(pref.getString("permission_type", null));
    }
}
