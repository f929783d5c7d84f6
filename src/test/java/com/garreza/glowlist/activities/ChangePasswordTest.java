/*
 * Tests the change-password screen against the shared test backend, reaching it as a user would:
 * the profile, then Settings, then ChangePassword, each opened with TestApp.open from the screen
 * before it. One test changes the password, confirms the success dialog, then signs in again from
 * a cleared session with the new password, to show the backend stored it. The other test checks
 * the two refusals and that the stored password stays sara1234.
 */
package com.garreza.glowlist.activities;

import static com.garreza.glowlist.TestApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.garreza.glowlist.R;
import com.garreza.glowlist.TestApp;
import com.gdacciaro.iOSDialog.iOSDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    /**
     * The same "Registration" store the app keeps its session in; the tests write it before any
     * screen is built.
     */
    private final SharedPreferences pref = RuntimeEnvironment.getApplication()
            .getSharedPreferences("Registration", Context.MODE_PRIVATE);
    private ChangePassword screen;

    /** Sara, signed in, opens Settings from her profile, then Change password. */
    @Before
    public void openFromSettings() {
        pref.edit().putString("language", "en").putString("user_id", "2").putString("permission_type", "customer")
                .putString("user_email", "sara@glowlist.test").commit();
        ProfileUser profile = Robolectric.buildActivity(ProfileUser.class).setup().get();
        profile.findViewById(R.id.profile_settings).performClick();
        Settings settings = open(profile, Settings.class);
        settings.findViewById(R.id.change_password_layout).performClick();
        screen = open(settings, ChangePassword.class);
    }

    /**
     * Sets all three fields before a single tap on the button, so each call is one complete
     * submission.
     */
    private void send(String current, String next, String again) {
        ((EditText) screen.findViewById(R.id.current_pass_text)).setText(current);
        ((EditText) screen.findViewById(R.id.new_pass_text)).setText(next);
        ((EditText) screen.findViewById(R.id.reenter_new_pass_text)).setText(again);
        screen.findViewById(R.id.change_password_button).performClick();
    }

    /**
     * Index 1 of the backend's users array is Sara's record. The read locks the same data object
     * that the BookingSteps helpers lock.
     */
    private static String storedPassword() {
        synchronized (TestApp.backend.data()) {
            return TestApp.backend.data().getAsJsonArray("users").get(1).getAsJsonObject().get("password").getAsString();
        }
    }

    @Test
    public void changesThePasswordForTheNextSignIn() {
        send("sara1234", "glow5678", "glow5678");
        // The reply comes back asynchronously, so the test polls until the latest dialog is the
        // iOSDialog success one.
        TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof iOSDialog);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(screen.isFinishing());

        // Clearing everything but the language leaves SignIn with no session, so a user_id can
        // only come from the sign-in below.
        pref.edit().clear().putString("language", "en").commit();
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        ((EditText) signIn.findViewById(R.id.sign_in_email)).setText("sara@glowlist.test");
        ((EditText) signIn.findViewById(R.id.sign_in_password)).setText("glow5678");
        signIn.findViewById(R.id.sign_in_button).performClick();
        TestApp.await(signIn::isFinishing);
        assertEquals("2", pref.getString("user_id", null));
    }

    @Test
    public void refusesAWrongCurrentPasswordAndMismatchedEntries() {
        send("sara1234", "glow5678", "glow5679");
        // The mismatch is checked on the screen itself, so the toast is there at once with no
        // wait.
        assertEquals(screen.getString(R.string.password_not_matching), ShadowToast.getTextOfLatestToast());

        send("notmine1", "glow5678", "glow5678");
        // The mismatch toast was the first; the wrong-password toast arrives with the server
        // reply, which makes the count 2.
        TestApp.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Failed! The current password is wrong", ShadowToast.getTextOfLatestToast());
        assertEquals("sara1234", storedPassword());
    }
}
