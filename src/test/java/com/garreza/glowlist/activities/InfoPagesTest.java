/*
 * Tests the pages the Home drawer opens. Each entry must start its page class, and the page must
 * show exactly the content the test backend holds for its key under "pages". The Contact page also
 * checks its call button: the number in a confirmation dialog, then the CALL_PHONE permission, and
 * only once that permission is granted, an ACTION_CALL intent for the number.
 */
package com.garreza.glowlist.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    /**
     * A fresh Home for each test, built after the language is set to English.
     */
    private Home home;

    @Before
    public void openHome() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Registration", Context.MODE_PRIVATE).edit()
                .putString("language", "en").commit();
        home = Robolectric.buildActivity(Home.class).setup().get();
    }

    /** Taps a drawer entry, checks the page it opens and waits until it shows the server's text. */
    private Activity page(int entry, Class<? extends Activity> type, int textView, String key) {
        home.findViewById(entry).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(type, next).setup().get();
        String content;
        synchronized (TestApp.backend.data()) {
            content = TestApp.backend.data().getAsJsonObject("pages").getAsJsonObject(key).get("content").getAsString();
        }
        TextView text = page.findViewById(textView);
        TestApp.await(() -> text.getText().toString().equals(content));
        return page;
    }

    @Test
    public void drawerPagesShowTheirText() {
        // Each call pairs a drawer entry with its page class, the text view to read and the
        // backend's page key.
        page(R.id.et_about, AboutUs.class, R.id.about_us, "site_about");
        page(R.id.et_policy, PrivecyPolicy.class, R.id.privacy_policy, "site_privacy");
        page(R.id.et_terms, TermsAndCondiions.class, R.id.terms_and_cond, "site_terms");
        // One id names both the drawer entry in Home and the text view in CancellationPolicy; each
        // lookup runs in its own activity, so they don't clash.
        page(R.id.cancellation_policy, CancellationPolicy.class, R.id.cancellation_policy, "site_cancel_policy");
        page(R.id.returns_and_refunds, ReturnsAndRefound.class, R.id.returns_refunds, "site_returns_refunds");
    }

    @Test
    public void contactCallsTheNumberInItsText() {
        Activity contact = page(R.id.et_contact, Contact.class, R.id.contact_details, "site_contact_us");
        contact.findViewById(R.id.call_contact_phone).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows the number before any call is made.
        assertEquals("+971800456952", shadowOf(confirm).getMessage().toString());

        // The first OK asks for the call permission; once it is granted, OK calls.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(contact).getLastRequestedPermission().requestedPermissions[0]);
        // Denied once: the next OK asks again.
        Object asked = shadowOf(contact).getLastRequestedPermission();
        // With a rationale to show, as after a denial, the next OK must make a new permission
        // request; assertNotSame proves it is not the old one.
        shadowOf(contact.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotSame(asked, shadowOf(contact).getLastRequestedPermission());
        // Once CALL_PHONE is granted, the same OK starts the call instead of asking again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+971800456952", call.getDataString());
    }
}
