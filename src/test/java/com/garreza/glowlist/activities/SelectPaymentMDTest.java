/*
 * Robolectric tests of the booking's payment step. They cover the cash and card buttons of
 * SelectPaymentMD, the card web page, the confirmation and failure screens, and the older
 * EnterPaymentDetails card screen, all checked against rows kept by the test backend. Helpers
 * imported from BookingSteps sign in, seed and look up stored rows, and read view and dialog text.
 * setUp signs in and opens the payment screen with the same Monday 11:00 booking parcel for every
 * test. tearDown withdraws any card approval, so a card payment is declined unless a test approves
 * it. Order ids are read as "2" and "3", so those checks depend on how many orders earlier steps
 * of the same test created.
 */
package com.garreza.glowlist.activities;

import static com.garreza.glowlist.activities.BookingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.TestApp;
import com.garreza.glowlist.model_classes.BookingDate;
import com.garreza.glowlist.model_classes.Recycler.PayDatas;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telr.mobile.sdk.activty.WebviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SelectPaymentMDTest {
    /**
     * The booking day; it goes into the parcel and is also used to find the stored appointment.
     */
    private final LocalDate monday = coming(DayOfWeek.MONDAY);
    private SelectPaymentMD payment;

    /** The payment screen as BookAppointment opens it: a Haircut with anyone, Monday 11:00. */
    @Before
    public void setUp() {
        signIn();
        // The arguments are positional. Values ending in a comma hold a one-entry list, and the
        // confirmation shows "ANYONE," exactly as given; the eleventh argument is empty here and
        // "OLD5" in the retry test.
        PayDatas booking = new PayDatas("BookAppointment", "1", "1,", tapped(monday), "11:00:00", "ANYONE,",
                "Pearl Beauty Lounge", "120", "Haircut,", "0,", "", "");
        Intent intent = new Intent(app(), SelectPaymentMD.class).putExtra("payment_datas", booking);
        payment = Robolectric.buildActivity(SelectPaymentMD.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        // Resetting to null makes the next card page decline again; the card test relies on that
        // for its first attempt.
        WebviewActivity.approveNextPayment(null);
    }

    private Intent pay(int button) {
        // The booking goes to the backend before any screen starts, so the started activity is
        // polled with peek, which leaves it in place, and then taken with get.
        payment.findViewById(button).performClick();
        TestApp.await(() -> shadowOf(payment).peekNextStartedActivity() != null);
        return shadowOf(payment).getNextStartedActivity();
    }

    @Test
    public void payCashConfirmsAndListsTheBookingAsUpcoming() {
        Intent next = pay(R.id.cash_booking_button);
        // The appointment is found by its date, as written by the cash payment.
        JsonObject booked = stored("appointments", "appointment_date", monday.toString());
        // Joined into one string so a mismatch shows all three fields; the employee is "1" even
        // though the booking asked for anyone, so a stylist is assigned when the booking is
        // stored.
        assertEquals("11:00:00 1 pending", booked.get("start_time").getAsString() + " "
                + booked.get("employee_id").getAsString() + " " + booked.get("booking_status").getAsString());
        // The order is reached through the appointment's order_id and must be marked as cash.
        assertEquals("cash", stored("orders", "order_id", booked.get("order_id").getAsString()).get("payment_type").getAsString());

        ConfirmationPayment confirmation = Robolectric.buildActivity(ConfirmationPayment.class, next).setup().get();
        assertEquals("Haircut, Pearl Beauty Lounge", text(confirmation, R.id.service_name_conf) + " " + text(confirmation, R.id.saloon_name_conf));
        // The date is shown as "dd MMM yyyy" in English, followed by a trailing comma.
        assertEquals(monday.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)) + ",", text(confirmation, R.id.date_conf));
        assertEquals("11:00:00 ANYONE,", text(confirmation, R.id.time_conf) + " " + text(confirmation, R.id.styler_name_conf));
        // Reads the first notification the manager holds, which must carry the
        // confirmed-appointment title.
        Notification posted = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(app().getString(R.string.appointment_confirmed), posted.extras.getString(Notification.EXTRA_TITLE));

        confirmation.findViewById(R.id.got_it_button).performClick();
        MYappointments mine = Robolectric.buildActivity(MYappointments.class, shadowOf(confirmation).getNextStartedActivity()).setup().get();
        RecyclerView upcoming = mine.findViewById(R.id.recyclerView_next_appointment);
        TestApp.await(() -> upcoming.getAdapter() != null);
        View row = item(upcoming, 0);
        // "11:00:00" is shown as "11:00 AM", and the row names the assigned stylist rather than
        // "ANYONE,".
        assertEquals("Haircut 11:00 AM Mariam", text(row, R.id.tv_service_name) + " " + text(row, R.id.tv_time) + " " + text(row, R.id.tv_stylist));
    }

    @Test
    public void payByCardFailsUnpaidAndConfirmsWhenApproved() {
        // No approval is set, so the page declines and starts PaymentFailed.
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, pay(R.id.master_card_layout)).setup().get();
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(PaymentFailed.class.getName(), result.getComponent().getClassName());
        PaymentFailed failed = Robolectric.buildActivity(PaymentFailed.class, result).setup().get();
        assertTrue(text(failed, R.id.text_payment_result2).contains("Declined"));
        // The declined attempt created order "2", which stays PENDING.
        assertEquals("PENDING", stored("orders", "order_id", "2").get("payment_status").getAsString());

        // With reference "T123" approved, the second attempt creates order "3" and reaches the
        // confirmation screen.
        WebviewActivity.approveNextPayment("T123");
        page = Robolectric.buildActivity(WebviewActivity.class, pay(R.id.master_card_layout)).setup().get();
        result = shadowOf(page).getNextStartedActivity();
        assertEquals(ConfirmationPayment.class.getName(), result.getComponent().getClassName());
        Robolectric.buildActivity(ConfirmationPayment.class, result).setup();
        // The confirmation screen reports the payment in the background, so SUCCESS is awaited
        // before reference and type are checked.
        TestApp.await(() -> "SUCCESS".equals(stored("orders", "order_id", "3").get("payment_status").getAsString()));
        assertEquals("T123 card", stored("orders", "order_id", "3").get("ref").getAsString() + " "
                + stored("orders", "order_id", "3").get("payment_type").getAsString());
    }

    @Test
    public void paymentTheServerDoesNotRecordIsNotShownAsDone() {
        // The test backend answers the payment report with status 500, so the approved card
        // payment must end in a failure dialog instead of a confirmation.
        TestApp.backend.statusFor.put("api/payment_process", 500);
        WebviewActivity.approveNextPayment("T123");
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, pay(R.id.master_card_layout)).setup().get();
        Robolectric.buildActivity(ConfirmationPayment.class, shadowOf(page).getNextStartedActivity()).setup();
        TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof iOSDialog);
        assertEquals(app().getString(R.string.failed) + ": " + app().getString(R.string.payment_not_recorded), dialogText());
    }

    /** The older card screen: an error status, then two bookings, each stored with its own order only. */
    @Test
    public void olderCardScreenShowsAnErrorAndStoresEachBookingsOwnOrder() {
        // The older screen receives the very parcel the payment screen was opened with.
        Intent intent = new Intent(app(), EnterPaymentDetails.class).putExtra("payment_datas", (PayDatas) payment.getIntent().getParcelableExtra("payment_datas"));
        EnterPaymentDetails card = Robolectric.buildActivity(EnterPaymentDetails.class, intent).setup().get();
        // Only the booking request fails, and only from this point; the screen has already been
        // built.
        TestApp.backend.statusFor.put("api/add_appointment", 500);
        card.findViewById(R.id.payment_button).performClick();
        TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof iOSDialog);
        assertEquals(app().getString(R.string.failed) + ": " + app().getString(R.string.booking_failed_error), dialogText());

        // With the failing status cleared, both later presses succeed. The refused press created
        // no order, so they get orders "2" and "3".
        TestApp.backend.statusFor.clear();
        for (String order : new String[]{"2", "3"}) {
            card.findViewById(R.id.payment_button).performClick();
            TestApp.await(() -> shadowOf(card).peekNextStartedActivity() != null);
            assertEquals(WebviewActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
            // Each success replaces "booking_data" in preferences; its order_id holds only that
            // booking's own order, as "2," and then "3,".
            assertEquals(order + ",", new Gson().fromJson(prefs().getString("booking_data", ""), BookingDate.class).getOrder_id());
        }
    }

    @Test
    public void olderCardScreenLetsTheUserRetryARefusedBooking() {
        // Identical to the setUp booking except for "OLD5" in the eleventh field, which makes the
        // backend refuse it.
        PayDatas expired = new PayDatas("BookAppointment", "1", "1,", tapped(monday), "11:00:00", "ANYONE,",
                "Pearl Beauty Lounge", "120", "Haircut,", "0,", "OLD5", "");
        Intent intent = new Intent(app(), EnterPaymentDetails.class).putExtra("payment_datas", expired);
        EnterPaymentDetails card = Robolectric.buildActivity(EnterPaymentDetails.class, intent).setup().get();
        // Run twice to show the button still sends a booking after a refusal.
        for (int i = 0; i < 2; i++) {
            // No screen starts on a refusal, so a change in the answer counter marks the reply
            // instead.
            int answers = TestApp.answers.get();
            card.findViewById(R.id.payment_button).performClick();
            TestApp.await(() -> TestApp.answers.get() > answers);
            // Runs the main-thread work the reply posted, so the dialog exists before its text is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app().getString(R.string.failed) + ": " + app().getString(R.string.select_another_date_time), dialogText());
        }
    }

    @Test
    public void slotTakenMeanwhileAsksForAnotherTime() {
        // Both stylists working Monday 11:00 got booked after the slot was shown.
        seedAppointment("7", monday, "11:00:00", "1", "pending", "PENDING");
        // With both stylists, ids "1" and "2", now holding the slot, none is left for "anyone".
        seedAppointment("8", monday, "11:00:00", "2", "pending", "PENDING");
        payment.findViewById(R.id.cash_booking_button).performClick();
        TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof iOSDialog);
        assertEquals(payment.getString(R.string.failed) + ": " + payment.getString(R.string.select_another_date_time), dialogText());
        // Null means no screen was started, not even the confirmation.
        assertNull(shadowOf(payment).getNextStartedActivity());
    }
}
