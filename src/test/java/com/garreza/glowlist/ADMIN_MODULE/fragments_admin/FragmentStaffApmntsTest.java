/*
 * Checks the admin home's staff appointments grid against bookings seeded for each test. Child 0
 * of the grid is a column of time labels, and each later child is a stylist column with a header
 * and one slot per half hour. open builds the screen, and awaitGrid waits for each stylist column
 * in turn and then for the progress bar to hide. cell finds a slot by matching its row's time
 * label, and pick changes the day through the calendar's month pages. Further tests cover a day
 * picked mid-load, a failing slot call, and an answer arriving after the screen closed.
 */
package com.garreza.glowlist.ADMIN_MODULE.fragments_admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreza.glowlist.ADMIN_MODULE.AdminHome;
import com.garreza.glowlist.R;
import com.garreza.glowlist.TestApp;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class FragmentStaffApmntsTest {
    /**
     * Computed once per test instance, so the seeded booking and the day later picked are the same
     * day.
     */
    private final LocalDate tomorrow = LocalDate.now().plusDays(1);
    private AdminHome home;
    private LinearLayout grid;

    @Before
    public void signInAndBook() {
        // The salon login as LoginGlowlist stores it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Registration", Context.MODE_PRIVATE).edit()
                .putString("language", "en").putString("user_id", "1").putString("business_id", "1")
                .putString("permission_type", "admin").commit();
        // Sara's bookings with Mariam: Hair Colour (60 min) today at 06:00, a Haircut tomorrow at 10:00.
        book(LocalDate.now(), "06:00:00", "2");
        // A Haircut with service id "1", placed on a later day so the day switch can be seen.
        book(tomorrow, "10:00:00", "1");
    }

    /**
     * Each booking copies the first stored appointment, keeping its customer and staff fields, and
     * overrides only id, date, time, service and status. The id is the list size plus one: with 3
     * entries the copy gets "4".
     */
    private static void book(LocalDate day, String time, String serviceId) {
        synchronized (TestApp.backend.data()) {
            JsonArray all = TestApp.backend.data().getAsJsonArray("appointments");
            // deepCopy keeps the first appointment itself unchanged.
            JsonObject a = all.get(0).getAsJsonObject().deepCopy();
            a.addProperty("id", String.valueOf(all.size() + 1));
            a.addProperty("appointment_date", day.toString());
            a.addProperty("start_time", time);
            a.addProperty("service_id", serviceId);
            a.addProperty("booking_status", "pending");
            all.add(a);
        }
    }

    private void open() {
        home = Robolectric.buildActivity(AdminHome.class).setup().get();
        // The grid's child 0 holds the time labels, and children 1 onward are the stylist columns
        // in order.
        grid = home.findViewById(R.id.parent_layout_staff);
    }

    /** Waits for the three stylists' columns one by one (48 calls each), then for the end of the load. */
    private void awaitGrid() {
        // A grid with n children has n - 1 stylist columns. Waiting for 2, 3 and 4 in turn gives
        // each column its own ten-second limit from TestApp.await.
        for (int n = 2; n <= 4; n++) {
            int columns = n;
            TestApp.await(() -> grid.getChildCount() >= columns);
        }
        // The hidden progress bar marks the end of the whole load, after the last column's slots.
        TestApp.await(() -> home.findViewById(R.id.horizontal_progress).getVisibility() == View.GONE);
    }

    /** The text of a stylist's cell (1 = first stylist) on the row the time column labels so. */
    private String cell(int stylist, String time) {
        ViewGroup times = (ViewGroup) grid.getChildAt(0);
        // Row 0 of the time column is skipped. From row 1, row indexes line up one-to-one with the
        // slots in each stylist column.
        for (int row = 1; row < times.getChildCount(); row++) {
            if (((TextView) times.getChildAt(row)).getText().toString().equals(time)) {
                View slot = ((ViewGroup) grid.getChildAt(stylist)).getChildAt(row);
                return ((TextView) slot.findViewById(R.id.staff_appointment)).getText().toString();
            }
        }
        throw new AssertionError("no row " + time);
    }

    /** Opens the calendar and taps the day on its month page. */
    private void pick(LocalDate day) throws Exception {
        // Opens the date picker. The decor view is then measured and laid out at 1080x1920 so the
        // calendar's month views have sizes and can take the click.
        home.findViewById(R.id.selected_date).performClick();
        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Two first-child steps inside calenderView reach the container of month pages, so this
        // depends on the calendar's internal layout.
        ViewGroup pages = (ViewGroup) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.calenderView)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View month = pages.getChildAt(i);
            // The month views keep year and month in the fields mYear and mMonth, read by
            // reflection. mMonth counts from 0, so May (5) matches 4.
            if (field(month, "mYear") == day.getYear() && field(month, "mMonth") == day.getMonthValue() - 1) {
                // Passes the day of month as the virtual view id to the month view's accessibility
                // provider and performs a click on it.
                month.getAccessibilityNodeProvider().performAction(day.getDayOfMonth(), AccessibilityNodeInfo.ACTION_CLICK, null);
                return;
            }
        }
        throw new AssertionError("month of " + day + " not shown");
    }

    private static int field(View month, String name) throws Exception {
        // getDeclaredField searches only the view's own class, so the field must be declared there
        // and not in a superclass. Otherwise it throws NoSuchFieldException.
        Field f = month.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(month);
    }

    @Test
    public void showsEachStylistsBookingsForTodayThenForAnotherDay() throws Exception {
        open();
        awaitGrid();
        assertEquals("Mariam", ((TextView) grid.getChildAt(1).findViewById(R.id.staff_name_head)).getText().toString());
        assertEquals("Reem", ((TextView) grid.getChildAt(3).findViewById(R.id.staff_name_head)).getText().toString());
        // 1 + 48 is the header plus 48 half-hour slots, which cover 24 hours.
        assertEquals(1 + 48, ((ViewGroup) grid.getChildAt(1)).getChildCount());
        assertEquals("", cell(1, "05:30"));
        // The 60-minute Hair Colour at 06:00 fills two slots, 06:00 and 06:30, and leaves 05:30
        // and 07:00 empty.
        assertEquals("Hair Colour", cell(1, "06:00"));
        assertEquals("Hair Colour", cell(1, "06:30"));
        assertEquals("", cell(1, "07:00"));
        // Column 2 is another stylist with no bookings, so the booking shows only in its own
        // stylist's column.
        assertEquals("", cell(2, "06:00"));

        pick(tomorrow);
        awaitGrid();
        // The label shows the picked day as "EEE MMM dd" in English.
        assertEquals(tomorrow.format(DateTimeFormatter.ofPattern("EEE MMM dd", Locale.ENGLISH)),
                ((TextView) home.findViewById(R.id.selected_date)).getText().toString());
        assertEquals("", cell(1, "06:00"));
        assertEquals("Haircut", cell(1, "10:00"));
        assertEquals(1 + 48, ((ViewGroup) grid.getChildAt(3)).getChildCount());
    }

    @Test
    public void aDayPickedWhileTheGridLoadsIsLoadedInstead() throws Exception {
        open();
        // A count of 2 is the time column plus Mariam's column, so the pick below lands mid-load.
        TestApp.await(() -> grid.getChildCount() == 2); // Mariam's column is in, the others are loading
        pick(tomorrow);
        awaitGrid();
        // Nothing from today's unfinished load may show once tomorrow's grid is in place.
        assertEquals("", cell(1, "06:00"));
        assertEquals("Haircut", cell(1, "10:00"));
    }

    @Test
    public void aSlotErrorEndsTheLoadAndAnotherDayStillLoads() throws Exception {
        // Every slot call answers 500, so the load ends with an iOSDialog error.
        TestApp.backend.statusFor.put("salonapi/get_employee_appointments", 500);
        open();
        TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof iOSDialog);
        assertEquals(View.GONE, home.findViewById(R.id.horizontal_progress).getVisibility());
        // Cleared before the next day is loaded, so that load succeeds.
        TestApp.backend.statusFor.clear();
        // The dialog is dismissed by its negative button before picking another day.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        pick(tomorrow);
        awaitGrid();
        assertEquals("Haircut", cell(1, "10:00"));
    }

    @Test
    public void aFailureAfterTheScreenClosedIsDropped() {
        TestApp.backend.hold = new CountDownLatch(1);
        // The calendar call takes its failure path while the screen is closed.
        TestApp.backend.statusFor.put("salonapi/appointments_calendar", 0);
        ActivityController<AdminHome> screen = Robolectric.buildActivity(AdminHome.class).setup();
        // Read while answers are held, so the wait below counts only this screen's answers.
        int n = TestApp.answers.get();
        screen.pause().stop().destroy();
        TestApp.backend.hold.countDown();
        TestApp.await(() -> TestApp.answers.get() >= n + 2); // the staff grid's and the customers' calls
        shadowOf(Looper.getMainLooper()).idle();
    }
}
