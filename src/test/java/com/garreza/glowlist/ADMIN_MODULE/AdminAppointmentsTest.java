/*
 * Robolectric test of the salon-side booking flow. Signed in as an admin, it adds an upcoming
 * booking to the test backend's data and opens the appointments list through AdminHome's
 * navigation. It then checks that each list holds one row and that tapping it opens
 * AppmntDetailAdmin with the right customer, service, price, time and date. The open helper taps a
 * row and builds the started detail screen, and detail joins the shown texts for a single
 * comparison.
 */
package com.garreza.glowlist.ADMIN_MODULE;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.TestApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AdminAppointmentsTest {

    /** Taps the first row of a list and opens the screen it starts. */
    private static Activity open(Activity from, RecyclerView list) {
        // An unmeasured RecyclerView binds no rows, so a fixed 1080x1920 layout pass is forced
        // first; without it findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records started intents instead of launching them; the next one is checked
        // to target the detail screen, then used with its extras to build that screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(AppmntDetailAdmin.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AppmntDetailAdmin.class, next).setup().get();
    }

    /** Customer, service, price, time, month, day, year as the detail shows them. */
    private static String detail(Activity a) {
        StringBuilder s = new StringBuilder();
        // Each field text is followed by " | ", so the expected strings end with a trailing
        // separator.
        for (int id : new int[]{R.id.customer_name_detail_staff, R.id.service_name_txt, R.id.price_tag_staff_detail,
                R.id.time_you_selected_detail, R.id.app_mounth, R.id.app_day, R.id.app_year}) {
            s.append(((TextView) a.findViewById(id)).getText()).append(" | ");
        }
        return s.toString();
    }

    @Test
    public void opensUpcomingAndCompletedBookingsInTheirDetail() {
        // The salon login as LoginGlowlist stores it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Registration", Context.MODE_PRIVATE).edit()
                .putString("language", "en").putString("user_id", "1").putString("business_id", "1")
                .putString("permission_type", "admin").commit();
        // Besides the completed Haircut of the data, Sara has Hair Colour tomorrow at 16:30.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // Holds the data object's monitor while the array changes, matching other code that
        // synchronizes on the same object.
        synchronized (TestApp.backend.data()) {
            JsonArray all = TestApp.backend.data().getAsJsonArray("appointments");
            // deepCopy leaves the seeded booking untouched and keeps its customer; only id, date,
            // time, service, amount and status are changed on the copy.
            JsonObject a = all.get(0).getAsJsonObject().deepCopy();
            a.addProperty("id", "2");
            // Tomorrow's date keeps this booking upcoming whatever day the test runs, while the
            // seeded one stays in the completed list.
            a.addProperty("appointment_date", tomorrow.toString());
            a.addProperty("start_time", "16:30:00");
            a.addProperty("service_id", "2");
            a.addProperty("payment_amount", "250");
            a.addProperty("booking_status", "pending");
            all.add(a);
        }
        // The list screen is reached by clicking the navigation item and building the intent
        // AdminHome started, so that navigation is tested too.
        AdminHome home = Robolectric.buildActivity(AdminHome.class).setup().get();
        home.findViewById(R.id.nav_appointments).performClick();
        AdminAppointments list = Robolectric.buildActivity(AdminAppointments.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView upcoming = list.findViewById(R.id.recyclerView_next_appointment);
        RecyclerView completed = list.findViewById(R.id.recyclerView_completed_appointment);
        // Both adapters are set only once the answers arrive, so the test waits for both before
        // counting rows.
        TestApp.await(() -> upcoming.getAdapter() != null && completed.getAdapter() != null);
        assertEquals(1, upcoming.getAdapter().getItemCount());
        assertEquals(1, completed.getAdapter().getItemCount());

        // A start time of 16:30:00 shows as "04:30 PM"; the date part uses "MMM | dd | yyyy" so
        // month, day and year line up with the last three fields, e.g. "May | 12 | 2024".
        assertEquals("Sara Ahmed | Hair Colour | 250 | 04:30 PM | "
                        + tomorrow.format(DateTimeFormatter.ofPattern("MMM | dd | yyyy", Locale.ENGLISH)) + " | ",
                detail(open(list, upcoming)));
        // getNextStartedActivity removes the intent it returns, so this second open sees only the
        // intent from tapping the completed row.
        assertEquals("Sara Ahmed | Haircut | 120 | 11:00 AM | May | 12 | 2024 | ", detail(open(list, completed)));
    }
}
