/*
 * Drives one reschedule end to end through Robolectric. It seeds appointment 7 in the shared test
 * backend, opens it from the upcoming list of MYappointments, then builds AppointmentDetails and
 * ChangeAppointments from the intent each earlier screen started, so every screen gets the extras
 * the app itself passes. After a new day, slot and stylist are chosen and submitted, the test
 * checks the stored record and then the refreshed list. The activities are built separately, so
 * the test hands each result back by hand, from the change screen to details and from details to
 * the list.
 */
package com.garreza.glowlist.activities;

import static com.garreza.glowlist.activities.BookingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.TestApp;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class ChangeAppointmentsTest {

    @Test
    public void rescheduleToAnotherDaySlotAndStylist() {
        // A Monday 12:30 booking with stylist 1, which the check below expects to be shown as
        // Mariam.
        seedAppointment("7", coming(DayOfWeek.MONDAY), "12:30:00", "1", "confirmed", "PENDING");
        MYappointments mine = MYappointmentsTest.openMine();
        RecyclerView upcoming = mine.findViewById(R.id.recyclerView_next_appointment);
        // item binds a fresh row for position 0, and its click starts AppointmentDetails; the next
        // line takes that intent.
        item(upcoming, 0).performClick();
        Intent openDetails = shadowOf(mine).getNextStartedActivity();
        AppointmentDetails details = Robolectric.buildActivity(AppointmentDetails.class, openDetails).setup().get();
        details.findViewById(R.id.app_change_button).performClick();
        Intent openChange = shadowOf(details).getNextStartedActivity();
        ChangeAppointments change = Robolectric.buildActivity(ChangeAppointments.class, openChange).setup().get();
        assertEquals("12:30 PM Mariam", text(change, R.id.service_selected_time) + " " + text(change, R.id.person_name));

        // Fridays the salon opens 14:00 to 22:00; slot 12, 20:00, is an evening one.
        LocalDate friday = coming(DayOfWeek.FRIDAY);
        pickDate(change.findViewById(R.id.calendarView_ch), friday);
        // The slots are bound only once the loading indicator for Friday's times is gone, so
        // position 12 comes from Friday's hours.
        TestApp.await(() -> change.findViewById(R.id.time_loading_progress_ch).getVisibility() == View.GONE);
        item(change.findViewById(R.id.time_recyclerview_ch), 12).performClick();
        // Picking a slot loads the stylists, so the test waits for that indicator before binding
        // row 1.
        TestApp.await(() -> change.findViewById(R.id.progressStyler_ch).getVisibility() == View.GONE);
        item(change.findViewById(R.id.recyclerView_book_ch), 1).findViewById(R.id.cv_appoint_cardview).performClick();
        assertEquals("08:00 PM Hana", text(change, R.id.service_selected_time) + " " + text(change, R.id.person_name));
        change.findViewById(R.id.bt_submit).performClick();
        TestApp.await(() -> dialogText().startsWith(change.getString(R.string.success)));
        tapDialogOk();

        // stored returns a deep copy of the first record whose id is "7", or null if none matches.
        JsonObject moved = stored("appointments", "id", "7");
        // The expected string uses LocalDate's ISO form, such as "2030-01-11", and the 24-hour
        // time; stylist Hana is employee 2.
        assertEquals(friday + " 20:00:00 2", moved.get("appointment_date").getAsString() + " "
                + moved.get("start_time").getAsString() + " " + moved.get("employee_id").getAsString());
        // This order matters: details must get the change screen's result before it can pass its
        // own result on to the list.
        shadowOf(details).receiveResult(openChange, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        shadowOf(mine).receiveResult(openDetails, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        TestApp.await(() -> text(item(upcoming, 0), R.id.tv_time).equals("08:00 PM"));
        // The day cell is zero-padded, so a Friday on the 7th must read "07 Hana".
        assertEquals(String.format("%02d Hana", friday.getDayOfMonth()), text(item(upcoming, 0), R.id.tv_day)
                + " " + text(item(upcoming, 0), R.id.tv_stylist));
    }
}
