/*
 * Checks the appointment details screen reached from the customer's upcoming-appointments list. It
 * covers the shown fields, the call and map buttons, cancelling, and calling after the call
 * permission was refused once. Appointments are seeded into the test backend with the BookingSteps
 * helpers. openMine signs in and waits for the list call to finish before rows are touched. A
 * cancel is confirmed twice: once in the backend's stored record, and once by the list emptying
 * after the details screen's result is handed back.
 */
package com.garreza.glowlist.activities;

import static com.garreza.glowlist.activities.BookingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MYappointmentsTest {

    /** My appointments with their lists loaded. */
    static MYappointments openMine() {
        // Sign-in comes first so the list loads this customer's appointments. progress_next going
        // GONE marks that the upcoming list's call has returned.
        signIn();
        MYappointments mine = Robolectric.buildActivity(MYappointments.class).setup().get();
        TestApp.await(() -> mine.findViewById(R.id.progress_next).getVisibility() == View.GONE);
        return mine;
    }

    @Test
    public void detailsCallMapAndCancel() {
        // The next Monday keeps the appointment in the future whatever day the test runs.
        LocalDate monday = coming(DayOfWeek.MONDAY);
        seedAppointment("7", monday, "12:30:00", "1", "confirmed", "PENDING");
        MYappointments mine = openMine();
        RecyclerView upcoming = mine.findViewById(R.id.recyclerView_next_appointment);
        item(upcoming, 0).performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        AppointmentDetails details = Robolectric.buildActivity(AppointmentDetails.class, open).setup().get();
        assertEquals("Pearl Beauty Lounge Haircut 120", text(details, R.id.main_name) + " " + text(details, R.id.service_name_txt)
                + " " + text(details, R.id.price_tag));
        // The expected date uses the same English "MMM dd yyyy" pattern the fields split into
        // month, day and year. The seeded 12:30:00 time must read as 12:30 PM.
        assertEquals(monday.format(DateTimeFormatter.ofPattern("MMM dd yyyy", Locale.ENGLISH)) + " 12:30 PM Mariam",
                text(details, R.id.app_mounth) + " " + text(details, R.id.app_day) + " " + text(details, R.id.app_year)
                        + " " + text(details, R.id.time_you_selected) + " " + text(details, R.id.person_name));

        // Granting CALL_PHONE up front means OK in the confirm dialog places the call at once
        // instead of asking for the permission.
        shadowOf(details.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        details.findViewById(R.id.call_button).performClick();
        tapDialogOk();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:971501234501", call.getAction() + " " + call.getData());

        // Google Maps, installed, opens geo: links.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        // Without an installed activity that takes geo: links, the map button would have nothing
        // to start, so one is registered in the shadow package manager.
        shadowOf(details.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(details.getPackageManager()).addIntentFilterForActivity(maps, geo);
        details.findViewById(R.id.go_to_map).performClick();
        Intent map = shadowOf(details).getNextStartedActivity();
        // The stored coordinates go into the query part of a geo:0,0 URI with a fixed "(Location)"
        // label.
        assertEquals("geo:0,0?q=25.2285,55.2593(Location)", map.getData().toString());

        details.findViewById(R.id.app_cancel_button).performClick();
        tapDialogOk(); // yes, cancel it
        // The cancel call must change the backend record's booking_status before the dialog
        // confirms it with the deleted string.
        TestApp.await(() -> "cancelled".equals(stored("appointments", "id", "7").get("booking_status").getAsString()));
        TestApp.await(() -> dialogText().startsWith(details.getString(R.string.deleted)));
        tapDialogOk();
        // Handing the details screen's result back makes the list reload. With its only
        // appointment cancelled, the empty view shows and the adapter has zero rows.
        shadowOf(mine).receiveResult(open, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        TestApp.await(() -> mine.findViewById(R.id.empty_data_next_appt).getVisibility() == View.VISIBLE);
        assertEquals(0, upcoming.getAdapter().getItemCount());
    }

    @Test
    public void callAfterThePermissionWasDeniedOnce() {
        seedAppointment("7", coming(DayOfWeek.MONDAY), "12:30:00", "1", "confirmed", "PENDING");
        MYappointments mine = openMine();
        item(mine.findViewById(R.id.recyclerView_next_appointment), 0).performClick();
        AppointmentDetails details = TestApp.open(mine, AppointmentDetails.class);
        // Marks the permission as refused once before, so the confirm dialog's OK asks for it
        // rather than calling.
        shadowOf(details.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        details.findViewById(R.id.call_button).performClick();
        tapDialogOk();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(details.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Hands a grant back directly with request code 1, as the system would after the dialog;
        // the held-back call must then be started.
        details.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:971501234501", call.getAction() + " " + call.getData());
    }
}
