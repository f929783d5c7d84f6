/*
 * Follows a customer reviewing a salon after a completed, paid appointment. The review button
 * shows only on paid completed rows, including on a recycled row. The review screen refuses an
 * empty comment. The posted review, once stored by the backend, shows first on the salon's reviews
 * tab and on the customer's own reviews screen. Seeding, screen opening and reading helpers come
 * from BookingSteps.
 */
package com.garreza.glowlist.activities;

import static com.garreza.glowlist.activities.BookingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class AddBusReviewTest {

    @Test
    public void reviewACompletedPaidAppointment() {
        // Sara's Haircut of 2024-05-12 is completed and paid (starting data); this later one is not paid.
        seedAppointment("7", LocalDate.parse("2024-06-01"), "11:00:00", "1", "completed", "PENDING");
        MYappointments mine = MYappointmentsTest.openMine();
        RecyclerView completed = mine.findViewById(R.id.recyclerView_completed_appointment);
        // The unpaid appointment is row 1 of the completed list, and its review button is hidden.
        assertEquals(View.GONE, item(completed, 1).findViewById(R.id.bt_rvw).getVisibility());
        // A row that showed the unpaid one, bound again to the paid one, offers the review again.
        RecyclerView.ViewHolder row = completed.getAdapter().createViewHolder(completed, 0);
        completed.getAdapter().bindViewHolder(row, 1);
        completed.getAdapter().bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.bt_rvw).getVisibility());
        item(completed, 0).findViewById(R.id.bt_rvw).performClick();
        // The review screen is built from the intent the tap started.
        AddBusReview review = Robolectric.buildActivity(AddBusReview.class, shadowOf(mine).getNextStartedActivity()).setup().get();

        review.findViewById(R.id.done_button_bus).performClick();
        assertEquals(review.getString(R.string.plz_wright_a_comment), ShadowToast.getTextOfLatestToast());
        // The review that would be created, id "6", is not stored after the empty attempt.
        assertNull(stored("reviews", "id", "6"));

        ((RatingBar) review.findViewById(R.id.ratingBar_reply)).setRating(4);
        ((EditText) review.findViewById(R.id.bus_comment)).setText("Great visit");
        review.findViewById(R.id.done_button_bus).performClick();
        TestApp.await(() -> dialogText().startsWith(review.getString(R.string.success)));
        tapDialogOk();
        // Business 1 and the rating of 4, stored as "4.0", are checked in one comparison.
        assertEquals("1 4.0", stored("reviews", "id", "6").get("bus_id").getAsString() + " "
                + stored("reviews", "id", "6").get("ratings").getAsString());

        SalonDetailsActivity salon = openSalon("1");
        salon.findViewById(R.id.bt_review).performClick();
        TestApp.await(() -> salon.findViewById(R.id.recyclerview_review) != null
                && ((RecyclerView) salon.findViewById(R.id.recyclerview_review)).getAdapter() != null);
        // Row 0 is the newest review, the one just posted.
        View newest = item(salon.findViewById(R.id.recyclerview_review), 0);
        assertEquals("Sara Ahmed: Great visit", text(newest, R.id.name) + ": " + text(newest, R.id.expandableTextView));

        // Built with no extras, and it lists the signed-in customer's reviews with the new one
        // first.
        CustomerReviews mineReviews = Robolectric.buildActivity(CustomerReviews.class).setup().get();
        RecyclerView list = mineReviews.findViewById(R.id.recyclerView_reviews);
        TestApp.await(() -> list.getAdapter() != null);
        assertEquals("Great visit", text(item(list, 0), R.id.expandableTextView));
    }
}
