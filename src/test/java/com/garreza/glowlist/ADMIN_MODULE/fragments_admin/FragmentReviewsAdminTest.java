package com.garreza.glowlist.ADMIN_MODULE.fragments_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.glowlist.ADMIN_MODULE.AdminHome;
import com.garreza.glowlist.R;
import com.garreza.glowlist.TestApp;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentReviewsAdminTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsReviewsAndTheirRepliesAndPostsAReply() {
        // The salon login as LoginGlowlist stores it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Registration", Context.MODE_PRIVATE).edit()
                .putString("language", "en").putString("user_id", "1").putString("business_id", "1")
                .putString("permission_type", "admin").commit();
        AdminHome home = Robolectric.buildActivity(AdminHome.class).setup().get();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(2).select();
        TestApp.await(() -> home.findViewById(R.id.review_staff_recyclerview) != null
                && ((RecyclerView) home.findViewById(R.id.review_staff_recyclerview)).getAdapter() != null);
        RecyclerView reviews = home.findViewById(R.id.review_staff_recyclerview);
        assertEquals(2, reviews.getAdapter().getItemCount());
        View sara = row(reviews, 1);
        assertEquals("Sara Ahmed", text(sara, R.id.name));
        assertEquals("Lovely haircut, Mariam was great.", text(sara, R.id.expandableTextView));
        assertEquals("Services : Haircut", text(sara, R.id.services_txt));
        assertEquals("Staff member : Mariam", text(sara, R.id.staff_member));

        sara.findViewById(R.id.read_more).performClick();
        RecyclerView replies = sara.findViewById(R.id.recyclerview_all_replyes);
        TestApp.await(() -> replies.getAdapter() != null);
        View reply = row(replies, 0);
        assertEquals("Pearl Beauty Lounge", text(reply, R.id.name));
        assertEquals("Thank you Sara, see you soon!", text(reply, R.id.expandableTextView));
        assertTrue(text(reply, R.id.replied_date).startsWith("13, May 2024  "));

        ((EditText) sara.findViewById(R.id.reply_comment)).setText("Glad you liked it!");
        sara.findViewById(R.id.done_button).performClick();
        TestApp.await(() -> replies.getAdapter().getItemCount() == 2);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(sara, R.id.reply_comment));
        assertEquals("Glad you liked it!", text(row(replies, 1), R.id.expandableTextView));
        synchronized (TestApp.backend.data()) {
            JsonArray stored = TestApp.backend.data().getAsJsonArray("replies");
            JsonObject last = stored.get(stored.size() - 1).getAsJsonObject();
            assertEquals("1", last.get("review_id").getAsString());
            assertEquals("salon", last.get("by").getAsString());
            assertEquals("Glad you liked it!", last.get("comments").getAsString());
        }
    }
}
