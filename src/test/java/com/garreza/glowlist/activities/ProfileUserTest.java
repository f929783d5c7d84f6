/*
 * Covers two routes from the signed-in customer's profile: the list of reviews this customer
 * wrote, and the payments screen's way to adding a card. Before each test the preferences are
 * seeded so the profile opens as a customer in English. Each test then follows screens with open
 * and reads what the reached screen shows.
 */
package com.garreza.glowlist.activities;

import static com.garreza.glowlist.TestApp.open;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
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

@RunWith(RobolectricTestRunner.class)
public class ProfileUserTest {

    private ProfileUser profile;


    @Before
    public void signedIn() {
        // commit writes synchronously, so the profile built next already sees the customer
        // session.
        RuntimeEnvironment.getApplication().getSharedPreferences("Registration", Context.MODE_PRIVATE).edit()
                .putString("language", "en").putString("user_id", "2").putString("permission_type", "customer").commit();
        profile = Robolectric.buildActivity(ProfileUser.class).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myReviewsListsTheReviewsThisCustomerWrote() {
        profile.findViewById(R.id.profile_reviews).performClick();
        CustomerReviews reviews = open(profile, CustomerReviews.class);
        RecyclerView list = reviews.findViewById(R.id.recyclerView_reviews);
        // The reviews come from the backend and the adapter is set only once they arrive, so a
        // non-null adapter signals the rows can be read.
        TestApp.await(() -> list.getAdapter() != null);

        assertEquals(1, list.getAdapter().getItemCount());
        // Robolectric does not lay out this list by itself. Measuring and laying it out at 1080 by
        // 1920 creates the holder for position 0, which would otherwise be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Pearl Beauty Lounge", text(row, R.id.name));
        assertEquals("Lovely haircut, Mariam was great.", text(row, R.id.expandableTextView));
        assertEquals(5f, ((RatingBar) row.findViewById(R.id.ratingBar)).getRating(), 0f);
        // Services and staff are shown with prefixes, as "Services : " and "Staff member : "
        // followed by the value.
        assertEquals("Services : Haircut", text(row, R.id.services_txt));
        assertEquals("Staff member : Mariam", text(row, R.id.staff_member));
    }

    @Test
    public void paymentsOpensAddCreditCard() {
        profile.findViewById(R.id.profile_payments).performClick();
        Payments payments = open(profile, Payments.class);
        payments.findViewById(R.id.bt_add_credit_card).performClick();
        AddCreditCard card = open(payments, AddCreditCard.class);
        // A visible back button shows AddCreditCard's layout was inflated.
        assertEquals(View.VISIBLE, card.findViewById(R.id.add_card_backbutton).getVisibility());
    }
}
