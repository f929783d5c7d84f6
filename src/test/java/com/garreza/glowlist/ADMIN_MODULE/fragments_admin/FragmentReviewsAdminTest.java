/*
 * Drives the admin home screen's reviews tab (tab index 2) and the Reply screen against the
 * backend that TestApp starts. The tests check the review rows drawn from the backend's data, the
 * replies list that a row opens, and a reply posted back and stored. Before each test the admin of
 * business 1 is written into the "Registration" preferences. Each wait goes through TestApp.await,
 * which pumps the main looper until a condition holds. One test closes the screen while calls are
 * in flight and passes if the late answers run without throwing.
 */
package com.garreza.glowlist.ADMIN_MODULE.fragments_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.glowlist.ADMIN_MODULE.AdminHome;
import com.garreza.glowlist.ADMIN_MODULE.Reply;
import com.garreza.glowlist.R;
import com.garreza.glowlist.TestApp;
import com.garreza.glowlist.model_classes.Recycler.Model_Review;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FragmentReviewsAdminTest {

    /**
     * Casts the view found by id to TextView, so a missing id or a non-text view throws and fails
     * the test.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * A list that has never been laid out has no view holders, so it is measured and laid out at
     * 1080x1920 first. findViewHolderForAdapterPosition returns null for a position that is not
     * laid out, and the itemView access then throws.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * commit rather than apply, so the values are on disk before the activity reads them during
     * setup.
     */
    @Before
    public void signIn() {
        // The salon login as LoginGlowlist stores it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Registration", Context.MODE_PRIVATE).edit()
                .putString("language", "en").putString("user_id", "1").putString("business_id", "1")
                .putString("permission_type", "admin").commit();
    }

    /**
     * The fragment and its adapter arrive asynchronously. The wait needs both the list view to
     * exist and its adapter to be set, because the adapter is set only after the reviews call
     * answers.
     */
    private static RecyclerView openReviews(AdminHome home) {
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(2).select();
        TestApp.await(() -> home.findViewById(R.id.review_staff_recyclerview) != null
                && ((RecyclerView) home.findViewById(R.id.review_staff_recyclerview)).getAdapter() != null);
        return home.findViewById(R.id.review_staff_recyclerview);
    }

    @Test
    public void showsReviewsAndTheirRepliesAndPostsAReply() {
        AdminHome home = Robolectric.buildActivity(AdminHome.class).setup().get();
        RecyclerView reviews = openReviews(home);
        assertEquals(2, reviews.getAdapter().getItemCount());
        // Position 1 is read, so Sara's review is the second of the two reviews in the backend's
        // starting data.
        View sara = row(reviews, 1);
        assertEquals("Sara Ahmed", text(sara, R.id.name));
        assertEquals("Lovely haircut, Mariam was great.", text(sara, R.id.expandableTextView));
        assertEquals("Services : Haircut", text(sara, R.id.services_txt));
        assertEquals("Staff member : Mariam", text(sara, R.id.staff_member));

        // Read more starts this row's replies load. The nested list gets its adapter only when
        // that answer arrives.
        sara.findViewById(R.id.read_more).performClick();
        RecyclerView replies = sara.findViewById(R.id.recyclerview_all_replyes);
        TestApp.await(() -> replies.getAdapter() != null);
        View reply = row(replies, 0);
        assertEquals("Pearl Beauty Lounge", text(reply, R.id.name));
        assertEquals("Thank you Sara, see you soon!", text(reply, R.id.expandableTextView));
        // Only the date prefix is fixed. Whatever follows the two spaces is not checked.
        assertTrue(text(reply, R.id.replied_date).startsWith("13, May 2024  "));

        ((EditText) sara.findViewById(R.id.reply_comment)).setText("Glad you liked it!");
        // The wait on a second reply row confirms that the list shows the new reply after the
        // server accepted it, not just that the click happened.
        sara.findViewById(R.id.done_button).performClick();
        TestApp.await(() -> replies.getAdapter().getItemCount() == 2);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(sara, R.id.reply_comment));
        assertEquals("Glad you liked it!", text(row(replies, 1), R.id.expandableTextView));
        // The backend serves requests on another thread and mutates the same JsonObject, so it is
        // read under the same lock. The last element of "replies" is the one just posted.
        synchronized (TestApp.backend.data()) {
            JsonArray stored = TestApp.backend.data().getAsJsonArray("replies");
            JsonObject last = stored.get(stored.size() - 1).getAsJsonObject();
            assertEquals("1", last.get("review_id").getAsString());
            assertEquals("salon", last.get("by").getAsString());
            assertEquals("Glad you liked it!", last.get("comments").getAsString());
        }
    }

    /**
     * The cast to a typed adapter is what lets bindViewHolder be called with a plain ViewHolder.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void aRecycledRowShowsOnlyItsOwnReviewsReplies() {
        RecyclerView reviews = openReviews(Robolectric.buildActivity(AdminHome.class).setup().get());
        View sara = row(reviews, 1);
        RecyclerView replies = sara.findViewById(R.id.recyclerview_all_replyes);
        sara.findViewById(R.id.read_more).performClick();
        TestApp.await(() -> replies.getAdapter() != null);
        // Sara's open row is reused for Noor's review, which has no replies, closed and opened again.
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) reviews.getAdapter())
                .bindViewHolder(reviews.findViewHolderForAdapterPosition(1), 0);
        // This first tap closes the panel. idleFor then runs work posted with delays of up to a
        // second before the second tap reopens it.
        sara.findViewById(R.id.read_more).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sara.findViewById(R.id.read_more).performClick();
        View progress = sara.findViewById(R.id.progress_reply);
        // The progress indicator shows as soon as the panel opens, before any answer.
        assertEquals(View.VISIBLE, progress.getVisibility());
        TestApp.await(() -> progress.getVisibility() == View.GONE);
        // A null adapter means the row kept none of Sara's replies after being rebound to a review
        // with none.
        assertNull(replies.getAdapter());
    }

    @Test
    public void answersAfterTheScreenClosedAreDropped() {
        // The reviews fail once the screen has closed.
        TestApp.backend.statusFor.put("salonapi/get_reviews", 0);
        // The staff grid's, the customers', the reviews' and the services' calls.
        FragmentServicesAdminTest.closeWhileLoading(2, 4);

        // A reply is posted and the screen closes before it fails.
        TestApp.backend.statusFor.remove("salonapi/get_reviews");
        // n is taken before the screen is built. Waiting for n + 4 lets the four load answers all
        // arrive before the reply is sent, so m below counts only the reply's answer.
        int n = TestApp.answers.get();
        ActivityController<AdminHome> home = Robolectric.buildActivity(AdminHome.class).setup();
        View sara = row(openReviews(home.get()), 1);
        TestApp.await(() -> TestApp.answers.get() >= n + 4);
        ((EditText) sara.findViewById(R.id.reply_comment)).setText("Glad you liked it!");
        TestApp.backend.statusFor.put("salonapi/reply", 0);
        int m = TestApp.answers.get();
        sara.findViewById(R.id.done_button).performClick();
        // Callbacks are only posted to the main looper, which runs when the test idles it. The
        // reply's answer is therefore handled only after destroy, even if the server answered
        // sooner.
        home.pause().stop().destroy();
        TestApp.await(() -> TestApp.answers.get() > m);
        // Runs any callback still queued. The test passes if handling it on the closed screen
        // throws nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void replyScreenListsTheReviewsRepliesAndAddsOne() {
        // Only id, bus_id and user_id are set, which is all the Reply screen needs here to load
        // the replies of review 1.
        Model_Review review = new Gson().fromJson("{\"id\":\"1\",\"bus_id\":\"1\",\"user_id\":\"2\"}", Model_Review.class);
        Reply reply = Robolectric.buildActivity(Reply.class, new Intent(RuntimeEnvironment.getApplication(), Reply.class)
                .putExtra("comment_data", review)).setup().get();
        RecyclerView replies = reply.findViewById(R.id.recyclerView_replies);
        TestApp.await(() -> replies.getAdapter() != null);
        // Review 1 starts with one reply, the same one the first test reads.
        assertEquals(1, replies.getAdapter().getItemCount());
        // The screen's own input bar, last in it; reply rows hold views with the same ids.
        ViewGroup root = (ViewGroup) replies.getParent().getParent();
        View bar = root.getChildAt(root.getChildCount() - 1);
        ((EditText) bar.findViewById(R.id.reply_comment)).setText("Glad you liked it!");
        bar.findViewById(R.id.done_button).performClick();
        // A count of 2 shows the posted reply was added to this screen's list.
        TestApp.await(() -> replies.getAdapter().getItemCount() == 2);
    }
}
