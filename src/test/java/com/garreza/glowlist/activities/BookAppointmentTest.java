/*
 * Walks the customer booking flow from a salon's Services tab. Book opens BookAppointment, where a
 * day and a half-hour slot are picked and a stylist card is tapped. Further services are added by
 * opening SalonDetailsActivity for a result. A coupon and a note are entered before Pay now. The
 * PayDatas parcel sent to SelectPaymentMD, or to SignIn for a guest, is checked, with service and
 * stylist ids as comma-terminated lists such as "1,3,". Tests that call signIn book as the
 * signed-in customer, and the rest as a guest.
 */
package com.garreza.glowlist.activities;

import static com.garreza.glowlist.activities.BookingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.TestApp;
import com.garreza.glowlist.model_classes.Recycler.PayDatas;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class BookAppointmentTest {
    /**
     * Every booking here uses this day.
     */
    private final LocalDate monday = coming(DayOfWeek.MONDAY);

    @Before
    public void setUp() {
        // Sets English so the texts compared below are the English ones.
        prefs().edit().putString("language", "en").commit();
    }

    /** From the salon's Services tab: Book on its service at this position. */
    private BookAppointment book(int service) {
        SalonDetailsActivity salon = openSalon("1");
        views(salon, R.id.bt_book).get(service).performClick();
        BookAppointment booking = Robolectric.buildActivity(BookAppointment.class, shadowOf(salon).getNextStartedActivity()).setup().get();
        // The hidden time progress marks the end of the screen's first load.
        TestApp.await(() -> booking.findViewById(R.id.time_loading_progress).getVisibility() == View.GONE);
        return booking;
    }

    /** Picks the day and the slot at this position (slots run every 30 minutes from 10:00). */
    private RecyclerView pickSlot(BookAppointment booking, int slot) {
        pickDate(booking.findViewById(R.id.calendarView), monday);
        TestApp.await(() -> booking.findViewById(R.id.time_loading_progress).getVisibility() == View.GONE);
        RecyclerView slots = booking.findViewById(R.id.time_recyclerview);
        item(slots, slot).performClick();
        TestApp.await(() -> booking.findViewById(R.id.progressStyler).getVisibility() == View.GONE);
        return slots;
    }

    /**
     * Add opens the salon screen as a picker. Tapping Book there sets its result, and
     * receiveResult delivers that code and intent back to the booking screen.
     */
    private void addMore(BookAppointment booking, int service) {
        booking.findViewById(R.id.add_btn).performClick();
        Intent pick = shadowOf(booking).getNextStartedActivity();
        SalonDetailsActivity salon = Robolectric.buildActivity(SalonDetailsActivity.class, pick).setup().get();
        // Four Book buttons means the salon's four services are listed.
        TestApp.await(() -> views(salon, R.id.bt_book).size() == 4);
        views(salon, R.id.bt_book).get(service).performClick();
        shadowOf(booking).receiveResult(pick, shadowOf(salon).getResultCode(), shadowOf(salon).getResultIntent());
        TestApp.await(() -> booking.findViewById(R.id.progressStyler).getVisibility() == View.GONE);
    }

    private void tapStylist(BookAppointment booking, int position) {
        item(booking.findViewById(R.id.recyclerView_book), position).findViewById(R.id.cv_appoint_cardview).performClick();
    }

    @Test
    public void bookServicesWithStylistCouponAndNote() {
        signIn();
        BookAppointment booking = book(0); // Haircut
        pickSlot(booking, 2); // 11:00
        tapStylist(booking, 0); // Mariam
        addMore(booking, 2); // Gel Manicure
        addMore(booking, 3); // Moroccan Bath
        ViewGroup rows = booking.findViewById(R.id.parent_layout);
        // Row 2, the Moroccan Bath, is removed, leaving the Haircut and the Gel Manicure.
        rows.getChildAt(2).findViewById(R.id.delete_view).performClick();
        assertEquals(2, rows.getChildCount());

        ((EditText) booking.findViewById(R.id.coupon_code_editText)).setText("GLOW10");
        booking.findViewById(R.id.couponButton).performClick();
        TestApp.await(() -> booking.findViewById(R.id.couponDetailLayout).getVisibility() == View.VISIBLE);
        assertEquals("10 %", text(booking, R.id.coupon_discount));
        ((EditText) booking.findViewById(R.id.right_note_txt)).setText("Short, please");
        booking.findViewById(R.id.bt_paynow).performClick();

        Intent next = shadowOf(booking).getNextStartedActivity();
        assertEquals(SelectPaymentMD.class.getName(), next.getComponent().getClassName());
        PayDatas pay = next.getParcelableExtra("payment_datas");
        // Haircut is id 1 and Gel Manicure id 3.
        assertEquals("1,3,", pay.getService_id());
        // The Gel Manicure has no chosen stylist, so it is sent as 0 and named with the anyone
        // text.
        assertEquals("1,0,", pay.getEmployee_id());
        assertEquals("Mariam," + booking.getString(R.string.anyone_capse) + ",", pay.getStyler_name());
        assertEquals(tapped(monday) + " 11:00:00", pay.getApp_date() + " " + pay.getApp_time());
        // 210 is 120 + 90, the Haircut's and Gel Manicure's prices as the services list shows
        // them.
        assertEquals("GLOW10 Short, please 210", pay.getCoupon_code() + " " + pay.getAddNote() + " " + pay.getService_price());
    }

    /** Books the Haircut at a slot with the stylist at a position, pays cash and leaves the screens. */
    private JsonObject bookAndPayCash(boolean tapRow, int slot, int stylist) {
        SalonDetailsActivity salon = openSalon("1");
        views(salon, R.id.bt_book).get(0).performClick();
        ActivityController<BookAppointment> screen = Robolectric.buildActivity(BookAppointment.class, shadowOf(salon).getNextStartedActivity()).setup();
        BookAppointment booking = screen.get();
        if (tapRow) {
            booking.findViewById(R.id.relative_layout_click).performClick();
        }
        RecyclerView slots = pickSlot(booking, slot);
        tapStylist(booking, stylist);
        booking.findViewById(R.id.bt_paynow).performClick();
        SelectPaymentMD payment = TestApp.open(booking, SelectPaymentMD.class);
        payment.findViewById(R.id.cash_booking_button).performClick();
        // peek leaves the started intent in place, and the wait ends once the cash payment has
        // opened its next screen.
        TestApp.await(() -> shadowOf(payment).peekNextStartedActivity() != null);
        // The screen is destroyed so the next booking starts from a new one.
        screen.pause().stop().destroy();
        // The slot label, such as "11:00:00", doubles as the stored start_time.
        return stored("appointments", "start_time", text(item(slots, slot), R.id.time_select));
    }

    @Test
    public void aSecondBookingSendsItsOwnStylist() {
        signIn();
        // Slot 2 (11:00) with stylist 0 stores employee "1".
        assertEquals("1", bookAndPayCash(true, 2, 0).get("employee_id").getAsString()); // 11:00 Mariam
        // Slot 3 (11:30) with stylist 1 must store "2", not the first booking's "1".
        assertEquals("2", bookAndPayCash(false, 3, 1).get("employee_id").getAsString()); // 11:30 Hana
    }

    @Test
    public void bookedSlotIsNotOfferedAndPayNeedsATime() {
        signIn();
        // Both stylists working Monday 11:00 are taken then.
        seedAppointment("7", monday, "11:00:00", "1", "pending", "PENDING");
        seedAppointment("8", monday, "11:00:00", "2", "pending", "PENDING");
        BookAppointment booking = book(0);
        pickDate(booking.findViewById(R.id.calendarView), monday);
        TestApp.await(() -> booking.findViewById(R.id.time_loading_progress).getVisibility() == View.GONE);
        RecyclerView slots = booking.findViewById(R.id.time_recyclerview);
        // Slot 2 (11:00) is hidden because no stylist is free then, while slot 3 still offers
        // 11:30.
        assertEquals(View.GONE, item(slots, 2).findViewById(R.id.time_select).getVisibility());
        assertEquals("11:30:00", text(item(slots, 3), R.id.time_select));

        booking.findViewById(R.id.bt_paynow).performClick();
        // With no time picked, Pay now shows an alert and starts nothing.
        assertEquals(booking.getString(R.string.alert) + ": " + booking.getString(R.string.please_select_a_time), dialogText());
        assertNull(shadowOf(booking).getNextStartedActivity());
    }

    @Test
    public void unknownCouponShowsTheServersMessage() {
        // Booked as a guest, so the coupon check does not need a sign-in.
        BookAppointment booking = book(0);
        ((EditText) booking.findViewById(R.id.coupon_code_editText)).setText("NOPE");
        booking.findViewById(R.id.couponButton).performClick();
        TestApp.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the server's own message text.
        assertEquals("This coupon code is not valid", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, booking.findViewById(R.id.couponDetailLayout).getVisibility());
    }

    @Test
    public void couponCallWithAnErrorStatusHidesTheCoupon() {
        TestApp.backend.statusFor.put("api/get_coupon", 500);
        BookAppointment booking = book(0);
        ((EditText) booking.findViewById(R.id.coupon_code_editText)).setText("GLOW10");
        booking.findViewById(R.id.couponButton).performClick();
        // The wait ends once the coupon button is enabled again.
        TestApp.await(() -> booking.findViewById(R.id.couponButton).isEnabled());
        assertEquals(View.GONE, booking.findViewById(R.id.couponDetailLayout).getVisibility());
    }

    @Test
    public void aSecondServiceAddedBeforeATimeLeavesTheTimeOpen() {
        signIn();
        BookAppointment booking = book(0); // Haircut
        // A service added before any time is picked gets no time of its own.
        addMore(booking, 2); // Gel Manicure, no time picked yet
        pickSlot(booking, 2); // 11:00, for both
        booking.findViewById(R.id.bt_paynow).performClick();
        PayDatas pay = TestApp.open(booking, SelectPaymentMD.class).getIntent().getParcelableExtra("payment_datas");
        // The time picked afterwards applies to both services, 1 and 3.
        assertEquals("1,3, " + tapped(monday) + " 11:00:00", pay.getService_id() + " " + pay.getApp_date() + " " + pay.getApp_time());
    }

    @Test
    public void guestSignsInAndComesBackToPayWithTheSameBooking() {
        BookAppointment booking = book(0);
        pickSlot(booking, 2);
        booking.findViewById(R.id.bt_paynow).performClick();
        Intent signInIntent = shadowOf(booking).getNextStartedActivity();
        assertEquals(SignIn.class.getName(), signInIntent.getComponent().getClassName());

        SignIn signIn = Robolectric.buildActivity(SignIn.class, signInIntent).setup().get();
        ((EditText) signIn.findViewById(R.id.sign_in_email)).setText("sara@glowlist.test");
        ((EditText) signIn.findViewById(R.id.sign_in_password)).setText("sara1234");
        signIn.findViewById(R.id.sign_in_button).performClick();
        TestApp.await(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        Intent pay = shadowOf(signIn).getNextStartedActivity();
        assertEquals(SelectPaymentMD.class.getName(), pay.getComponent().getClassName());
        PayDatas datas = pay.getParcelableExtra("payment_datas");
        // After sign-in, SignIn forwards the same business, date and time to payment.
        assertEquals("1 " + tapped(monday) + " 11:00:00", datas.getBus_id() + " " + datas.getApp_date() + " " + datas.getApp_time());
        // Only the Haircut is in this booking.
        assertEquals("1,", datas.getService_id());
    }
}
