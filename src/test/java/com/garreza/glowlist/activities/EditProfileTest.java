/*
 * Tests profile editing from ProfileUser through EditProfile. The edit screen's single button
 * first opens the form for editing and then, on a second tap, submits the three typed fields. One
 * test checks that the new values reach the backend, the local session and the profile screen once
 * it is shown again. The other checks that a bad email and a short phone each raise a toast and
 * leave the backend record unchanged.
 */
package com.garreza.glowlist.activities;

import static com.garreza.glowlist.TestApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.TestApp;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    private final SharedPreferences pref = RuntimeEnvironment.getApplication()
            .getSharedPreferences("Registration", Context.MODE_PRIVATE);
    /**
     * Kept as the controller rather than the activity, so the test can drive the profile's
     * lifecycle after the edit.
     */
    private ActivityController<ProfileUser> profile;


    @Before
    public void signedIn() {
        // The session the profile shows; the name, email and phone here are the values the edit
        // replaces.
        pref.edit().putString("language", "en").putString("user_id", "2").putString("permission_type", "customer")
                .putString("user_fullname", "Sara Ahmed").putString("user_email", "sara@glowlist.test")
                .putString("user_phone", "0501234567").commit();
        profile = Robolectric.buildActivity(ProfileUser.class).setup();
    }

    /** Opens EditProfile from the profile tab, opens its form and types the three fields. */
    private EditProfile fill(String name, String email, String phone) {
        profile.get().findViewById(R.id.profile_edit).performClick();
        EditProfile edit = open(profile.get(), EditProfile.class);
        // The first tap opens the form; the same button tapped again in the last step of fill
        // sends it.
        edit.findViewById(R.id.edit_profile_button).performClick();
        ((EditText) edit.findViewById(R.id.edit_user_name)).setText(name);
        ((EditText) edit.findViewById(R.id.edit_user_email)).setText(email);
        ((EditText) edit.findViewById(R.id.phone_user_phone)).setText(phone);
        edit.findViewById(R.id.edit_profile_button).performClick();
        return edit;
    }

    @Test
    public void editsNameEmailAndPhone() {
        EditProfile edit = fill("Sara Noor", "sara.noor@glowlist.test", "0507776655");
        // The save is answered asynchronously, so the test waits for the iOSDialog before tapping
        // its OK.
        TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof iOSDialog);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(edit.isFinishing());

        // Index 1 of the backend's users array is Sara, user_id 2; the reads hold the data
        // object's lock.
        synchronized (TestApp.backend.data()) {
            JsonObject sara = TestApp.backend.data().getAsJsonArray("users").get(1).getAsJsonObject();
            assertEquals("Sara Noor", sara.get("user_fullname").getAsString());
            assertEquals("sara.noor@glowlist.test", sara.get("user_email").getAsString());
            assertEquals("0507776655", sara.get("user_phone").getAsString());
        }
        // Besides the backend, the new phone must be written to the local session store.
        assertEquals("0507776655", pref.getString("user_phone", null));
        // Stops and restarts the profile, as when returning to it from EditProfile, so the name
        // and email below are read from the profile as it is shown again.
        profile.pause().stop().restart().start().resume();
        assertEquals("Sara Noor", ((TextView) profile.get().findViewById(R.id.profile_name)).getText().toString());
        assertEquals("sara.noor@glowlist.test", ((TextView) profile.get().findViewById(R.id.profile_email)).getText().toString());
    }

    @Test
    public void catchesABadEmailAndAShortPhoneBeforeSending() {
        // "sara.noor@" has no domain and "050777" has six digits; one tap must raise both toasts,
        // so neither check hides the other.
        EditProfile edit = fill("Sara Noor", "sara.noor@", "050777");
        assertTrue(ShadowToast.showedToast(edit.getString(R.string.plz_enter_a_valid_email)));
        assertTrue(ShadowToast.showedToast(edit.getString(R.string.enter_valid_phone)));
        // Awaits a condition that is already true before checking that the edit screen stayed open
        // and that the stored name is still Sara Ahmed.
        TestApp.await(() -> true);
        assertFalse(edit.isFinishing());
        synchronized (TestApp.backend.data()) {
            assertEquals("Sara Ahmed", TestApp.backend.data().getAsJsonArray("users").get(1).getAsJsonObject()
                    .get("user_fullname").getAsString());
        }
    }
}
