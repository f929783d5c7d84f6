package com.garreza.glowlist.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.TestApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

/** What the booking tests do as the user: open screens, tap views, pick dates; and their data. */
final class BookingSteps {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        // The same preferences file the app reads the user and language from.
        return app().getSharedPreferences("Registration", Context.MODE_PRIVATE);
    }

    /** Sara, signed in as SignIn leaves her. */
    static void signIn() {
        // commit writes synchronously, so the values are on disk before any screen is built.
        prefs().edit().putString("language", "en").putString("user_id", "2").putString("user_email", "sara@glowlist.test")
                .putString("user_fullname", "Sara Ahmed").putString("user_phone", "0501234567").commit();
    }

    /** The salon screen as a salon search opens it, with its Services tab loaded. */
    static SalonDetailsActivity openSalon(String busId) {
        // The salon id goes through the preferences. The extra only marks that the screen was not
        // opened from the home page.
        prefs().edit().putString("salon_id_search", busId).commit();
        Intent intent = new Intent(app(), SalonDetailsActivity.class).putExtra("from_home_page", false);
        SalonDetailsActivity salon = Robolectric.buildActivity(SalonDetailsActivity.class, intent).setup().get();
        // Salon 1 has four services, so four Book buttons mean the Services tab has loaded.
        TestApp.await(() -> views(salon, R.id.bt_book).size() == 4);
        return salon;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static List<View> views(Activity activity, int id) {
        return views(activity.getWindow().getDecorView(), id, new ArrayList<>());
    }

    private static List<View> views(View view, int id, List<View> found) {
        // Collects every match in the tree, parents before children, in child order.
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
        return found;
    }

    /** The row of a list at a position, bound by its adapter as the list would bind it. */
    static View item(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Each call makes and binds a new holder. The returned view is not on screen, and two
        // calls never share a view.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** A tap on a day of the calendar: the calendar calls the screen's listener with that day. */
    static void pickDate(CalendarView calendar, LocalDate day) {
        // CalendarView has no public way to fire its listener, so the listener is read from the
        // platform delegate's fields.
        CalendarView.OnDateChangeListener listener =
                ReflectionHelpers.getField(ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        // CalendarView months start at 0, so January is 0.
        listener.onSelectedDayChange(calendar, day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
    }

    /** That weekday, one to two weeks ahead. */
    static LocalDate coming(DayOfWeek day) {
        // E.g. on Wednesday 2030-01-02: one week on is 2030-01-09, and the next Monday after that
        // is 2030-01-14.
        return LocalDate.now().plusWeeks(1).with(TemporalAdjusters.next(day));
    }

    /** The date as the screens show and send it after a calendar tap, e.g. "2030-1-7". */
    static String tapped(LocalDate day) {
        // No zero padding, unlike LocalDate.toString's "2030-01-07".
        return day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth();
    }

    static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // For example, "Alert: Please select a time".
        return shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
    }

    static void tapDialogOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A Haircut of Sara's at Pearl Beauty Lounge (salon 1), with its own order. */
    static void seedAppointment(String id, LocalDate day, String time, String stylistId, String status, String paymentStatus) {
        // Every read and write of the backend data here holds this lock.
        synchronized (TestApp.backend.data()) {
            JsonObject data = TestApp.backend.data();
            // The lenient parser takes single quotes and unquoted names.
            data.getAsJsonArray("orders").add(new JsonParser().parse(String.format("{order_id:'%s', user_id:'2', bus_id:'1',"
                    + " order_total:'120', payment_type:'cash', payment_status:'%s'}", id, paymentStatus)));
            // %1$s reuses the id, so each appointment points at its own order.
            data.getAsJsonArray("appointments").add(new JsonParser().parse(String.format("{id:'%s', order_id:'%1$s', user_id:'2',"
                    + " bus_id:'1', service_id:'1', employee_id:'%s', appointment_date:'%s', start_time:'%s', booking_status:'%s',"
                    + " payment_amount:'120'}", id, stylistId, day, time, status)));
        }
    }

    static JsonObject stored(String list, String field, String value) {
        synchronized (TestApp.backend.data()) {
            for (com.google.gson.JsonElement e : TestApp.backend.data().getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                if (o.has(field) && o.get(field).getAsString().equals(value)) {
                    // A copy, so later backend changes do not alter what the caller checks, and
                    // the caller cannot change the backend. The first match wins, and the method
                    // returns null when nothing matches.
                    return o.deepCopy();
                }
            }
            return null;
        }
    }

    private BookingSteps() {
    }
}
