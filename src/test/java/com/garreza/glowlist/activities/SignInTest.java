/*
 * Robolectric tests of SignIn as a guest reaches it: My appointments asks the guest to sign in,
 * and OK leads to SignIn. They cover signing up and then signing in again with the same account,
 * signing in and seeing completed appointments, and the form's refusals. The "Registration"
 * preferences are shared state: English is stored before each test, and user_id and user_fullname
 * are read back to see who signed in. send returns only after SignIn has finished and the
 * following My appointments screen has hidden its progress view.
 */
package com.garreza.glowlist.activities;

import static com.garreza.glowlist.TestApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The same preferences file the screens read and write, so tests can seed it and inspect what
     * sign-in saved.
     */
    private final SharedPreferences pref = RuntimeEnvironment.getApplication()
            .getSharedPreferences("Registration", Context.MODE_PRIVATE);


    @Before
    public void language() {
        pref.edit().putString("language", "en").commit();
    }

    /** A guest opens My appointments, which asks to sign in; OK opens SignIn. */
    private SignIn signInFromMyAppointments() {
        // Built with no user_id stored, so the screen raises its sign-in dialog.
        MYappointments my = Robolectric.buildActivity(MYappointments.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return open(my, SignIn.class);
    }

    private static void type(SignIn s, int id, String text) {
        ((EditText) s.findViewById(id)).setText(text);
    }

    /** Sends the form and opens the screen SignIn goes on to, once the lists have loaded. */
    private static MYappointments send(SignIn s) {
        s.findViewById(R.id.sign_in_button).performClick();
        // SignIn finishes only after the backend accepts the form, so finishing marks a successful
        // sign-in.
        TestApp.await(s::isFinishing);
        MYappointments my = open(s, MYappointments.class);
        // The completion progress view is hidden once the appointment lists are loaded.
        TestApp.await(() -> my.findViewById(R.id.progress_complete).getVisibility() == View.GONE);
        return my;
    }

    @Test
    public void signsUpThenSignsInWithTheSameAccount() {
        SignIn s = signInFromMyAppointments();
        // The switch turns the form into sign-up, which adds name and phone to email and password.
        s.findViewById(R.id.sign_in_switch).performClick();
        type(s, R.id.sign_in_name, "Nadia Karim");
        type(s, R.id.sign_in_phone, "0509998877");
        type(s, R.id.sign_in_email, "nadia@glowlist.test");
        type(s, R.id.sign_in_password, "nadia123");
        MYappointments my = send(s);
        // The backend gave the new account id "3", which sign-up saved.
        assertEquals("3", pref.getString("user_id", null));
        // A new account has no upcoming appointments, so the empty view shows.
        assertEquals(View.VISIBLE, my.findViewById(R.id.empty_data_next_appt).getVisibility());

        // Signed out again (a new install), the customer signs in with the same email and password.
        pref.edit().clear().putString("language", "en").commit();
        // clear() removed user_id (language was put back), so My appointments treats the user as a
        // guest again.
        s = signInFromMyAppointments();
        type(s, R.id.sign_in_email, "nadia@glowlist.test");
        type(s, R.id.sign_in_password, "nadia123");
        send(s);
        // The same id proves it is the same account; the full name comes back from the backend on
        // sign-in.
        assertEquals("3", pref.getString("user_id", null));
        assertEquals("Nadia Karim", pref.getString("user_fullname", null));
    }

    @Test
    public void signInGoesOnToMyAppointmentsWithTheirList() {
        SignIn s = signInFromMyAppointments();
        type(s, R.id.sign_in_email, "sara@glowlist.test");
        type(s, R.id.sign_in_password, "sara1234");
        MYappointments my = send(s);

        RecyclerView completed = my.findViewById(R.id.recyclerView_completed_appointment);
        // Measuring and laying out the list makes it bind rows; without this,
        // findViewHolderForAdapterPosition finds nothing.
        completed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        completed.layout(0, 0, 1080, 1920);
        View row = completed.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Haircut", ((TextView) row.findViewById(R.id.tv_service_name)).getText().toString());
        assertEquals("Pearl Beauty Lounge", ((TextView) row.findViewById(R.id.tv_slname)).getText().toString());
    }

    @Test
    public void refusesAWrongPasswordAndAnEmptyField() {
        SignIn s = signInFromMyAppointments();
        type(s, R.id.sign_in_email, "sara@glowlist.test");
        // With the password empty, the form is refused locally and the toast appears without
        // waiting.
        s.findViewById(R.id.sign_in_button).performClick();
        assertEquals(s.getString(R.string.fields_cannot_empty), ShadowToast.getTextOfLatestToast());

        type(s, R.id.sign_in_password, "wrong");
        s.findViewById(R.id.sign_in_button).performClick();
        // The wrong password goes to the backend; the second toast is its answer.
        TestApp.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Failed! Invalid email or password", ShadowToast.getTextOfLatestToast());
        // A refused sign-in keeps the screen open and saves no user_id.
        assertFalse(s.isFinishing());
        assertNull(pref.getString("user_id", null));
    }
}
