/*
 * Shows the replies to one review and lets the user post a new one. onCreate reads the business id
 * from the "Registration" preferences, builds the Retrofit interface, wires the back and send
 * buttons, then loads the list through getReplies. Sending disables the button, shows a progress
 * dialog and calls postReply. A successful post clears the input and calls getReplies again, and
 * both postReply callbacks turn the button back on. The nested adapter draws each reply in the
 * review row layout, with that layout's rating bar and reply icon hidden.
 */
package com.garreza.glowlist.ADMIN_MODULE;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.model_classes.AllReplyesResp;
import com.garreza.glowlist.model_classes.Recycler.Model_Review;
import com.garreza.glowlist.model_classes.Recycler.ReplyDatas;
import com.garreza.glowlist.model_classes.ReplyResponse;
import com.garreza.glowlist.retrofit.ServiceGenerator;
import com.garreza.glowlist.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Reply extends AppCompatActivity {

    private EditText commentText;
    private ProgressBar progressBar;
    private ProgressDialog progressDoalog;
    private RecyclerView recyclerViewReplyes;
    private TextView noDataTxt;
    private SharedPreferences.Editor editor;
    private SharedPreferences pref;
    private String language, bus_id;
    /**
     * Replaced on each successful load, and the adapter built from it keeps that same list object.
     */
    private ArrayList<ReplyDatas> replyDatasArray;
    private AdaptorReplys adaptorReplys;
    private Button replyButton;
    private Model_Review modelReview;

    /**
     * Created in onCreate before getReplies runs, and used by both the load and the post requests.
     */
    private Userinterface Ui;
    ////New Retrofit////
    private Retrofit retrofit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);


        progressDoalog = new ProgressDialog(this);
        pref = getSharedPreferences("Registration", Context.MODE_PRIVATE);
        editor = pref.edit();

        language = pref.getString("language", null);
        // If no business id was saved, this is null, and the string concatenation in both URLs
        // then writes the text "null" as the bus_id value.
        bus_id = pref.getString("business_id", null);

        retrofit = ServiceGenerator.builder.build();
        //Api connecting Interface//
        Ui = retrofit.create(Userinterface.class);

        // When the activity starts with no extras, modelReview stays null, and getReplies and
        // postReply would then throw as they read the review fields.
        if (getIntent().getExtras() != null) {

            // getParcelableExtra returns null when "comment_data" is absent, even if other extras
            // exist.
            modelReview = getIntent().getParcelableExtra("comment_data");

        }

        commentText = findViewById(R.id.reply_comment);
        progressBar = findViewById(R.id.progress_replies);
        recyclerViewReplyes = findViewById(R.id.recyclerView_replies);
        noDataTxt = findViewById(R.id.replies_no_data);

        replyButton = findViewById(R.id.done_button);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerViewReplyes.setLayoutManager(layoutManager);


        findViewById(R.id.back_button_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });


        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String comment = commentText.getText().toString();

                // TextUtils.isEmpty only rejects null or zero-length text, so a reply of only
                // spaces passes and is sent.
                if (!TextUtils.isEmpty(comment)) {

                    // Blocks a second post while this one is in flight; each outcome of postReply
                    // turns the button back on.
                    replyButton.setEnabled(false);
                    postReply(comment);

                    CommonUtils.hideKeyboard(Reply.this);


                } else {

                    Toast.makeText(Reply.this, getString(R.string.plz_wright_a_reply), Toast.LENGTH_SHORT).show();
                }

            }
        });

        getReplies();

    }


    /**
     * Builds its form fields from the review: its business id, its id, and its author's user id as
     * the reply target. The URL also carries bus_id from preferences, so the request holds two
     * business ids, one from each source.
     */
    private void postReply(String comment) {


        progressDoalog.setMessage(getString(R.string.please_wait));
        progressDoalog.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("bus_id", modelReview.getBus_id());
        params.put("review_id", modelReview.getId());
        params.put("reply_to_user", modelReview.getUser_id());
        params.put("comments", comment);

        Call<ReplyResponse> call = Ui.replyToComment(params, "salonapi/reply?bus_id=" + bus_id);

        call.enqueue(new Callback<ReplyResponse>() {
            @Override
            public void onResponse(Call<ReplyResponse> call, Response<ReplyResponse> response) {

                Log.w("REPLY_RESPONSE", "<==" + response.code());

                // A non-2xx response or an empty body shows no toast and keeps the typed text, so
                // the user can press send again.
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        Toast.makeText(Reply.this, "" + getString(R.string.success), Toast.LENGTH_SHORT).show();
                        commentText.setText("");
                        // Reloads the list so the new reply appears; getReplies installs a fresh
                        // adapter.
                        getReplies();

                    }
                }

                // Runs on every onResponse path, success or not, so the dialog never stays up
                // after a response.
                progressDoalog.dismiss();
                replyButton.setEnabled(true);

            }

            @Override
            public void onFailure(Call<ReplyResponse> call, Throwable t) {

                Toast.makeText(Reply.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                Log.e("REPLY_ERROR", "<==" + t.getMessage());

                progressDoalog.dismiss();
                replyButton.setEnabled(true);

            }
        });
    }


    /**
     * Loads every reply to this review, when the screen opens and again after a reply is posted.
     */
    private void getReplies() {
        progressBar.setVisibility(View.VISIBLE);

        // For review id "12" and business id "5", the relative URL is
        // "salonapi/get_replies?review_id=12&bus_id=5".
        Call<AllReplyesResp> call = Ui.getReplyes("salonapi/get_replies?review_id=" + modelReview.getId() + "&bus_id=" + bus_id);

        call.enqueue(new Callback<AllReplyesResp>() {
            @Override
            public void onResponse(Call<AllReplyesResp> call, Response<AllReplyesResp> response) {

                Log.w("GET_RESPONSE", "<==" + response.code());

                if (response.isSuccessful() && response.body().getData() != null) {

                    replyDatasArray = response.body().getData();

                    if (!CommonUtils.isArrayListEmpty(replyDatasArray)) {

                        noDataTxt.setVisibility(View.GONE);
                        // A new adapter replaces any earlier one, so the list after a post shows
                        // only what the server returned.
                        adaptorReplys = new AdaptorReplys(replyDatasArray, Reply.this);
                        recyclerViewReplyes.setAdapter(adaptorReplys);

                    } else {
                        // no data
                        noDataTxt.setVisibility(View.VISIBLE);

                    }
                } else {
                    // An unsuccessful response hides the empty message and leaves any earlier
                    // adapter in place.
                    noDataTxt.setVisibility(View.GONE);

                }

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<AllReplyesResp> call, Throwable t) {

                Log.e("GET_ERROR", "<==" + t.getMessage());
                // A failed request shows the empty message but does not remove an adapter already
                // set.
                noDataTxt.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);


            }
        });


    }


    /**
     * Keeps a reference to the activity's list rather than a copy, and uses the row layout that is
     * also used for reviews.
     */
    class AdaptorReplys extends RecyclerView.Adapter<AdaptorReplys.ViewHolder> {

        private ArrayList<ReplyDatas> replyDatas;
        private Context context;

        public AdaptorReplys(ArrayList<ReplyDatas> replyDatas, Context context) {
            this.replyDatas = replyDatas;
            this.context = context;

        }


        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.review_custom_staff, parent, false);


            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


            ReplyDatas replyData = this.replyDatas.get(position);

            // INVISIBLE keeps the space these views take in the shared layout, so rows keep the
            // same geometry as review rows.
            holder.reply_button.setVisibility(View.INVISIBLE);

            holder.ratingBar.setVisibility(View.INVISIBLE);


            // The name shown comes from the reply's reply_to object.
            holder.name.setText(replyData.getReply_to().getUser_fullname());
            holder.review_expandable.setText(replyData.getData().getComments());

            holder.review_expandable.setInterpolator(new OvershootInterpolator());
            holder.review_expandable.setExpandInterpolator(new OvershootInterpolator());
            holder.review_expandable.setCollapseInterpolator(new OvershootInterpolator());

            holder.read_more_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The label is chosen before the toggle: an expanded row gets the "more" label
                    // and then collapses, while a collapsed row gets "collapse" and then expands.
                    holder.read_more_button.setText(holder.review_expandable.isExpanded() ?
                            getString(R.string.more) : getString(R.string.collapse));
                    if (holder.review_expandable.isExpanded()) {
                        holder.review_expandable.collapse();
                    } else {
                        holder.review_expandable.expand();

                    }

                }
            });


        }

        @Override
        public int getItemCount() {

            // Returns 0 when CommonUtils reports the list as empty.
            if (CommonUtils.isArrayListEmpty(this.replyDatas)) {
                return 0;
            } else {
                return this.replyDatas.size();
            }

        }

        /**
         * Caches the row's views once per inflated row, so binding does not search the layout
         * again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView name;
            private ImageView reply_button;
            private TextView read_more_button;
            private ExpandableTextView review_expandable;
            private RatingBar ratingBar;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);


                name = itemView.findViewById(R.id.name);
                review_expandable = itemView.findViewById(R.id.expandableTextView);
                ratingBar = itemView.findViewById(R.id.ratingBar);
                reply_button = itemView.findViewById(R.id.reply_button);
                read_more_button = itemView.findViewById(R.id.read_more);

            }
        }
    }
}
