/*
 * Shows an admin the business's reviews in a list and lets them read and post replies to each
 * review. On view creation it reads the business id and user id from the "Registration"
 * preferences, builds one Retrofit service and fetches the reviews, which fill AdapterReviewStaff.
 * Tapping a row's read-more text or reply icon expands the review, reveals its reply panel and
 * loads that review's replies into a nested list bound by AdaptorReplys. Posting a reply sends it,
 * then reloads the replies into the same row. Every network call is enqueued, and its callback
 * updates the views.
 */
package com.garreza.glowlist.ADMIN_MODULE.fragments_admin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.blogc.android.views.ExpandableTextView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.model_classes.AllReplyesResp;
import com.garreza.glowlist.model_classes.Recycler.Model_Review;
import com.garreza.glowlist.model_classes.Recycler.ReplyDatas;
import com.garreza.glowlist.model_classes.ReplyResponse;
import com.garreza.glowlist.model_classes.ResponseReview;
import com.garreza.glowlist.retrofit.ServiceGenerator;
import com.garreza.glowlist.utils.CommonUtils;
import com.garreza.glowlist.utils.DateTimeUtils;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Reviews fragment to list Reviews and replies option for Admin
 */
public class FragmentReviewsAdmin extends Fragment {
    private RecyclerView recyclerView, recyclerViewReplyes;
    private ProgressDialog progress;
    private SharedPreferences pref;
    private TextView noData;
    private SharedPreferences.Editor editor;
    /**
     * Replaced as a whole by each successful fetch rather than appended to, so a reload does not
     * duplicate rows.
     */
    private ArrayList<Model_Review> modelReviewArray = new ArrayList<>();
    private AdapterReviewStaff adapter;
    /**
     * The admin's own id, sent as the replying user when a reply is posted.
     */
    private String user_id;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Retrofit retrofit;
    /**
     * Built once in onCreateView; getReviews, getReplies and postReply all go through it, so none
     * of them may run before onCreateView.
     */
    private Userinterface Ui;
    private String language;
    /**
     * Null when the preference key is absent; it is sent both as a parameter and inside the
     * request path.
     */
    private String bus_id;
    /**
     * Shared by every row: each replies response overwrites it, while a row already bound keeps
     * the list its own adapter was given.
     */
    private ArrayList<ReplyDatas> replyDatasArray;
    private AdaptorReplys adaptorReplys;
    private static String TAG = "SCROLL";
    /**
     * Written only by getReplies.
     */
    public boolean repliesShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_reviews_staff, container, false);
        progress = new ProgressDialog(getActivity());
        // Missing keys fall back to null, so the ids below may be null.
        pref = getActivity().getSharedPreferences("Registration", Context.MODE_PRIVATE);
        editor = pref.edit();
        language = pref.getString("language", null);
        bus_id = pref.getString("business_id", null);
        user_id = pref.getString("user_id", null);
        retrofit = ServiceGenerator.builder.build();
        Ui = retrofit.create(Userinterface.class);
        swipeRefreshLayout = view.findViewById(R.id.swiperefresh_review);

        recyclerView = view.findViewById(R.id.review_staff_recyclerview);
        noData = view.findViewById(R.id.reviews_admin_noData);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // Turned on before the first load so progress shows at once; it is turned off in both
        // getReviews callbacks.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setColorSchemeResources(R.color.light_gold,
                R.color.light_gold, R.color.light_gold);
        getReviews();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only stops the indicator and sends no request, so the list changes only
                // through the retry dialog or when the view is created again.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        return view;
    }

    //Method to get the list of Review to display
    private void getReviews() {
        HashMap<String, String> params = new HashMap<>();
        params.put("bus_id", bus_id);
        // bus_id goes out twice, in the parameter map and in the query string of the path passed
        // as the second argument.
        retrofit2.Call<ResponseReview> call = Ui.getReviewStaff(params, "salonapi/get_reviews?bus_id=" + bus_id);
        call.enqueue(new Callback<ResponseReview>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseReview> call, Response<ResponseReview> response) {
                Log.w("REVIEW_RESPONSE", "<==" + response.code());
                if (response.isSuccessful()) {
                    // The list is replaced by the server's data. An adapter is attached and the
                    // no-data label hidden only when that data is non-empty; otherwise the label
                    // is shown.
                    modelReviewArray = response.body().getData();
                    if (!CommonUtils.isArrayListEmpty(modelReviewArray)) {
                        // Response is OK with Data
                        noData.setVisibility(View.GONE);
                        adapter = new AdapterReviewStaff(modelReviewArray, getActivity());
                        recyclerView.setAdapter(adapter);
                    } else {
                        noData.setVisibility(View.VISIBLE);
                    }
                }
                // Cleared on every response. An unsuccessful one leaves the list and the no-data
                // label as they were.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseReview> call, Throwable t) {
                Log.e("REVIEW_ERROR", "<==" + t.getMessage());
                // A failure that shows up after the screen has closed is dropped.
                if (getActivity() == null) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                noData.setVisibility(View.VISIBLE);
                // Opens the retry dialog, whose OK button calls getReviews again.
                refreshAlert(getString(R.string.time_out), getString(R.string.time_out_try_again));
            }
        });
    }

    //Method to show a retry dialog that loads the Reviews again
    private void refreshAlert(String title, String msg) {
        // Not cancelable, so the only way out is OK, which reloads. Another failure opens another
        // dialog, so this repeats until a response arrives.
        new iOSDialogBuilder(getActivity())
                .setTitle(title)
                .setSubtitle(msg)
                .setCancelable(false)
                .setPositiveListener(getActivity().getString(R.string.ok), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        getReviews();
                        dialog.dismiss();
                    }
                })
                .build().show();
    }

    /**
     * An inner class, so its click handlers can call the fragment's showView, hideView,
     * getReplies, postReply and getString directly.
     */
    class AdapterReviewStaff extends RecyclerView.Adapter<AdapterReviewStaff.ViewHolder> {
        private ArrayList<Model_Review> reviews;
        private Context context;

        /**
         * Keeps the list reference it is given and reads rows from it by position.
         */
        public AdapterReviewStaff(ArrayList<Model_Review> reviews, Context context) {
            this.reviews = reviews;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            v = layoutInflater.inflate(R.layout.review_custom_staff, parent, false);
            return new AdapterReviewStaff.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final AdapterReviewStaff.ViewHolder holder, int position) {
            final Model_Review modelReview = reviews.get(position);
            // Raises the reply icon in its parent's drawing order so overlapping views in the row
            // layout do not cover it.
            holder.reply_button.bringToFront();
            // A recycled row drops the replies it showed for its previous review.
            holder.recyclerViewRev.setAdapter(null);
            holder.name.setText(modelReview.getUser_fullname());
            holder.review_expandable.setText(modelReview.getReviews());
            // The rating must be a numeric string; for example "4" gives four stars. A null or
            // non-numeric value makes parseFloat throw.
            holder.ratingBar.setRating(Float.parseFloat(modelReview.getRatings()));
            holder.services_txt.setText(context.getString(R.string.services) + " : " + modelReview.getService());
            // The staff member is optional; without one the label ends in " : " with no name.
            if (modelReview.getEmployee() != null) {
                holder.staff_member.setText(context.getString(R.string.staff_member) + " : " + modelReview.getEmployee().getName());
            } else {
                holder.staff_member.setText(context.getString(R.string.staff_member) + " : ");
            }
            holder.review_expandable.setInterpolator(new OvershootInterpolator());
            holder.review_expandable.setExpandInterpolator(new OvershootInterpolator());
            holder.review_expandable.setCollapseInterpolator(new OvershootInterpolator());
            holder.read_more_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label is chosen from the state before the toggle: an expanded review is
                    // about to collapse, so it gets "more"; a collapsed one gets "collapse".
                    holder.read_more_button.setText(holder.review_expandable.isExpanded() ? getString(R.string.more) : getString(R.string.collapse));
                    if (holder.review_expandable.isExpanded()) {
                        holder.review_expandable.collapse();
                        hideView(holder);
                    } else {
                        holder.review_expandable.expand();
                        showView(holder);
                        // Replies are fetched every time the review expands, never on collapse, so
                        // reopening a row shows fresh replies.
                        getReplies(holder, modelReview);
                    }
                }
            });
            // Runs the same toggle as the read-more text, so either control opens or closes the
            // reply panel.
            holder.reply_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.read_more_button.setText(holder.review_expandable.isExpanded() ? getString(R.string.more) : getString(R.string.collapse));
                    if (holder.review_expandable.isExpanded()) {
                        holder.review_expandable.collapse();
                        hideView(holder);
                    } else {
                        holder.review_expandable.expand();
                        showView(holder);
                        getReplies(holder, modelReview);
                    }
                }
            });
            holder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String comment = holder.commentText.getText().toString();
                    // TextUtils.isEmpty only checks for null or zero length, so a reply made only
                    // of spaces is still sent.
                    if (!TextUtils.isEmpty(comment)) {
                        // Disabled so repeated taps cannot post the same reply twice; postReply's
                        // callbacks enable it again.
                        holder.replyButton.setEnabled(false);
                        postReply(modelReview, comment, holder);
                    } else {
                        toastMsg(getString(R.string.plz_wright_a_reply));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports zero rows whenever CommonUtils says the list is empty, so size() is read
            // only otherwise.
            if (CommonUtils.isArrayListEmpty(reviews)) {
                return 0;
            } else {
                return reviews.size();
            }
        }

        /**
         * Looks up each row's views once. expandableRelativeLayout is the reply panel that
         * showView and hideView toggle, recyclerViewRev holds the replies, and commentText with
         * replyButton form the reply input.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView name, read_more_button, staff_member, services_txt;
            private ExpandableTextView review_expandable;
            private ImageView reply_button;
            private RatingBar ratingBar;
            private MaterialProgressBar progressBarRev;
            private RelativeLayout expandableRelativeLayout;
            private EditText commentText;
            private Button replyButton;
            private RecyclerView recyclerViewRev;

            public ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
                review_expandable = itemView.findViewById(R.id.expandableTextView);
                ratingBar = itemView.findViewById(R.id.ratingBar);
                reply_button = itemView.findViewById(R.id.reply_button);
                read_more_button = itemView.findViewById(R.id.read_more);
                progressBarRev = itemView.findViewById(R.id.progress_reply);
                expandableRelativeLayout = itemView.findViewById(R.id.expandableLayout_reviews);
                recyclerViewRev = itemView.findViewById(R.id.recyclerview_all_replyes);
                commentText = itemView.findViewById(R.id.reply_comment);
                replyButton = itemView.findViewById(R.id.done_button);
                staff_member = itemView.findViewById(R.id.staff_member);
                services_txt = itemView.findViewById(R.id.services_txt);
            }
        }

        private ViewGroup container;

        private void addReplyViews(ViewHolder holder) {
            if (getActivity() != null) {
                LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                TextView name = layoutInflater.inflate(R.layout.cv_review, container, false).findViewById(R.id.name);
                name.setText("haiiiii");
            }
        }
    }

    //Method to hide the reply section of a Review
    private void hideView(AdapterReviewStaff.ViewHolder holder) {
        // Hides the panel first, then attaches the slide-up animation. getActivity() must be
        // non-null here because the animation is loaded through it.
        holder.expandableRelativeLayout.setVisibility(View.GONE);
        Animation bottomUp = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                R.anim.slide_up);
        holder.expandableRelativeLayout.setAnimation(bottomUp);
    }

    /**
     * Mirror of hideView: shows the reply panel and attaches the slide-down animation.
     */
    private void showView(AdapterReviewStaff.ViewHolder holder) {
        holder.expandableRelativeLayout.setVisibility(View.VISIBLE);
        Animation bottomUp = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                R.anim.slide_down);
        holder.expandableRelativeLayout.setAnimation(bottomUp);
    }


    /**
     * Loads the replies for one review into the given row's nested list, showing the row's
     * progress bar while the request runs.
     */
    private void getReplies(final AdapterReviewStaff.ViewHolder holder, Model_Review modelReview) {
        holder.progressBarRev.setVisibility(View.VISIBLE);
        // The review id and business id are taken from the review itself, not from the fragment's
        // bus_id.
        Call<AllReplyesResp> makeCall = Ui.getReplyes("salonapi/get_replies?review_id=" + modelReview.getId() + "&bus_id=" + modelReview.getBus_id());
        makeCall.enqueue(new Callback<AllReplyesResp>() {
            @Override
            public void onResponse(Call<AllReplyesResp> call, Response<AllReplyesResp> response) {
                Log.w("GET_RESPONSE", "<==" + String.valueOf(response.body()));
                // isSuccessful is checked first, so body() is read only on a successful response.
                if (response.isSuccessful() && response.body().getData() != null) {
                    replyDatasArray = response.body().getData();
                    if (!CommonUtils.isArrayListEmpty(replyDatasArray)) {
                        Log.e("GGGGOOjj", "" + replyDatasArray.size());
                        // A fresh layout manager and adapter are attached on each load, replacing
                        // whatever the row showed before. An empty result leaves the row as
                        // setAdapter(null) in onBindViewHolder left it.
                        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                        llm.setOrientation(LinearLayoutManager.VERTICAL);
                        holder.recyclerViewRev.setLayoutManager(llm);
                        adaptorReplys = new AdaptorReplys(replyDatasArray, getActivity());
                        holder.recyclerViewRev.setAdapter(adaptorReplys);
                        // repliesShown is set to true only once replies are bound, and to false
                        // only when the request fails. An empty or unsuccessful response leaves
                        // it unchanged.
                        repliesShown = true;
                    }
                }
                // The progress bar is hidden on every response, whether or not replies were bound.
                holder.progressBarRev.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<AllReplyesResp> call, Throwable t) {
                Log.e("GET_ERROR", "<==" + t.getMessage());
                // Only the row's own views are touched here, so no getActivity() check comes
                // before this.
                holder.progressBarRev.setVisibility(View.GONE);
                repliesShown = false;
            }
        });
    }

    /**
     * Posts a reply to a review, then reloads that review's replies into the same row so the new
     * reply appears.
     */
    private void postReply(final Model_Review modelReview, String comment, final AdapterReviewStaff.ViewHolder holder) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bus_id", bus_id);
        params.put("review_id", modelReview.getId());
        // reply_to_user is the reviewer's id, while user_id below is the admin's id from
        // preferences.
        params.put("reply_to_user", modelReview.getUser_id());
        params.put("user_id", user_id);
        params.put("comments", comment);
        Log.w("EMP_ID", user_id);
        retrofit2.Call<ReplyResponse> call = Ui.replyToComment(params, "salonapi/reply?bus_id=" + bus_id);
        call.enqueue(new Callback<ReplyResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ReplyResponse> call, Response<ReplyResponse> response) {
                Log.w("REPLY_RESPONSE", "<==" + String.valueOf(response.body()));
                // A response that arrives after the fragment has left its activity is dropped
                // before getString or toastMsg could use the missing context.
                if (getActivity() == null) {
                    return;
                }
                // Only a successful response with a body clears the input and reloads replies.
                // Other responses keep the typed text, so the admin can resend it.
                if (response.isSuccessful() && response.body() != null) {
                    toastMsg(getString(R.string.success));
                    holder.commentText.setText("");
                    getReplies(holder, modelReview);
                }
                // Enabled again after any response that reaches this point, successful or not.
                holder.replyButton.setEnabled(true);
            }

            @Override
            public void onFailure(retrofit2.Call<ReplyResponse> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                // On a network failure the typed text stays in the box and the button is enabled
                // again, so the admin can simply tap it again.
                toastMsg(getString(R.string.failed));
                Log.e("REPLY_ERROR", "<==" + t.getMessage());
                holder.replyButton.setEnabled(true);
            }
        });
    }

    private void toastMsg(String s) {
        // Concatenating with "" turns a null message into the text "null" rather than passing null
        // to makeText.
        Toast.makeText(getActivity(), "" + s, Toast.LENGTH_SHORT).show();
    }

    // Reply List
    class AdaptorReplys extends RecyclerView.Adapter<AdaptorReplys.ViewHolder> {
        /**
         * Shares ReplyDatas lists with getReplies; each instance shows one review's replies inside
         * that review's row.
         */
        private ArrayList<ReplyDatas> replyDatas;
        private Context context;

        public AdaptorReplys(ArrayList<ReplyDatas> replyDatasArray, Context context) {
            this.replyDatas = replyDatasArray;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            v = layoutInflater.inflate(R.layout.replied_comment_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ReplyDatas replyData = replyDatas.get(position);
            // The row layout has a reply icon, but replies cannot be answered here. INVISIBLE
            // hides it while keeping its space, so the row layout does not shift.
            holder.reply_button.setVisibility(View.INVISIBLE);
            holder.name.setText(replyData.getSalon_name());
            holder.review_expandable.setText(replyData.getData().getComments());
            // Expected as a date and a time joined by one space. A value with no space leaves temp
            // with one element, and reading temp[1] throws.
            String creation = replyData.getData().getCreated_at();
            if (!TextUtils.isEmpty(creation)) {
                String[] temp = creation.split(" ");
                String date = temp[0];
                String time = temp[1];
                String date_created = DateTimeUtils.dateIn_EEE_DD_MMM_YYYY(date);
                // The formatted date must split on "-" into at least four fields; for A-B-C-D the
                // label becomes "B, C D", dropping the first field.
                String[] created = date_created.split("-");
                date_created = created[1] + ", " + created[2] + " " + created[3];
                // The time part is converted to 12-hour form and placed two spaces after the date.
                String formattedTime = DateTimeUtils.get12HrTime(time);
                holder.replied_date.setText(date_created + "  " + formattedTime);
            } else {
                // Cleared explicitly so a recycled row does not keep the date of the reply it
                // showed before.
                holder.replied_date.setText("");
            }
            holder.review_expandable.setInterpolator(new OvershootInterpolator());
            holder.review_expandable.setExpandInterpolator(new OvershootInterpolator());
            holder.review_expandable.setCollapseInterpolator(new OvershootInterpolator());
            // Expands or collapses only the reply text. Unlike the review rows, there is no panel
            // to show or hide and no request to send.
            holder.read_more_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.read_more_button.setText(holder.review_expandable.isExpanded() ? getString(R.string.more) : getString(R.string.collapse));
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
            // Same rule as for reviews: zero rows when CommonUtils reports the list empty.
            if (CommonUtils.isArrayListEmpty(replyDatas)) {
                return 0;
            } else {
                return replyDatas.size();
            }
        }

        /**
         * Caches the views of one reply row. reply_button is kept only so it can be hidden when
         * the row is bound.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView name, read_more_button, replied_date;
            private ExpandableTextView review_expandable;
            private ImageView reply_button;

            public ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
                review_expandable = itemView.findViewById(R.id.expandableTextView);
                reply_button = itemView.findViewById(R.id.reply_button);
                read_more_button = itemView.findViewById(R.id.read_more);
                replied_date = itemView.findViewById(R.id.replied_date);
            }
        }
    }
}
