/*
 * Shows one business's customer reviews in a scrolling list. It also opens each review to load,
 * show and post replies through Retrofit calls built from the same Userinterface instance.
 * onCreateView reads language and user_id from the "Registration" preferences and fills the rating
 * header, then starts getReviews. getReviews fills the outer AdapterReview once the list arrives.
 * Expanding a review row opens its reply panel and calls getReplies, which puts an AdaptorReplys
 * into that row's nested RecyclerView. Posting through postReply reloads the same row's replies on
 * success. All network callbacks write back into views or holders captured when the request was
 * made.
 */
package com.garreza.glowlist.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Must be created through newInstance, or re-created by the system with its Bundle, so that
 * business_id, review_count and rating_str are set before onCreateView uses them.
 */
public class FragmentReviews extends Fragment {

    private  String business_id;
    private String review_count,rating_str;
    private TextView review_textview,rating_txt;
    private  NestedScrollView nestedScrollView;
    private ProgressBar progressBar,progressBar1,progressBar2,progressBar3,progressBar4,progressBar5;
    private RecyclerView recyclerView;
    private AdapterReview adapter;
    /**
     * Starts as an empty list but is replaced by the list from the server in getReviews, so it is
     * only meaningful after that response.
     */
    private ArrayList<Model_Review> modelReviewArray= new ArrayList<>();
    /**
     * Shared by every getReplies call and overwritten by the latest response, whichever review row
     * made the request; each AdaptorReplys keeps the list it was given.
     */
    private ArrayList<ReplyDatas> replyDatasArray;
    /**
     * Retrofit service built in onCreateView and used by getReviews, getReplies and postReply;
     * none of them may run before onCreateView.
     */
    private Userinterface Ui;
    private Retrofit retrofit;
    private String mParam1,language,user_id;
    /**
     * Opened in onCreateView and read again when a reply is sent, so the login check uses the
     * value at send time.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private TextView noData;
    private AdaptorReplys adaptorReplys;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam2;
    /**
     * Written from the reply callbacks; it tracks only the most recent getReplies outcome across
     * all rows, not per review.
     */
    public boolean repliesShown=false;

    public FragmentReviews() {

    }

    /**
     * The three values are stored in fields and in the argument Bundle, which onCreate reads back
     * when the system re-creates the fragment.
     */
    public static FragmentReviews newInstance(String business_id, String review_count,String rating_str) {
        FragmentReviews fragment = new FragmentReviews();

        fragment.business_id=business_id;
        fragment.review_count=review_count;
        fragment.rating_str=rating_str;
        Bundle args=new Bundle();
        args.putString("business_id",business_id);
        args.putString("review_count",review_count);
        args.putString("rating_str",rating_str);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the public constructor, in which
        // case the fields keep whatever was set directly.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            business_id = getArguments().getString("business_id");
            review_count = getArguments().getString("review_count");
            rating_str = getArguments().getString("rating_str");

        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_reviews, container, false);
        // Needs an attached activity: getActivity() must be non-null here.
        pref=getActivity().getSharedPreferences("Registration",Context.MODE_PRIVATE);
        editor=pref.edit();

        // Either value may be null if the preference was never saved; the null is then
        // concatenated into request URLs and the reply body as is.
        language=pref.getString("language",null);
        user_id=pref.getString("user_id",null);

        // A new Retrofit and service are built each time the view is created.
        retrofit=ServiceGenerator.builder.build();
        Ui=retrofit.create(Userinterface.class);

        nestedScrollView=view.findViewById(R.id.scrollView_review_customer);
        noData=view.findViewById(R.id.reviews_customer_noData);
        progressBar=view.findViewById(R.id.reviewProgress);
        recyclerView=view.findViewById(R.id.recyclerview_review);
        review_textview=view.findViewById(R.id.review_count);
        rating_txt=view.findViewById(R.id.rating_txt);

        progressBar1=view.findViewById(R.id.progressBar1);
        progressBar2=view.findViewById(R.id.progressBar_two);
        progressBar3=view.findViewById(R.id.progressBar_three);
        progressBar4=view.findViewById(R.id.progressBar_four);
        progressBar5=view.findViewById(R.id.progressBar_five);

        // rating_str is shown verbatim; review_count is wrapped between the "based on" and
        // "reviews" strings.
        rating_txt.setText(rating_str);
        review_textview.setText(getString(R.string.based_on)+" "+review_count+" "+getString(R.string.reviews_small));



        progressBar1.setProgress(0);
        progressBar2.setProgress(0);
        // Integer.parseInt throws NumberFormatException when review_count is null or not a whole
        // number, so callers must pass digits.
        progressBar3.setProgress(Integer.parseInt(review_count));
        progressBar4.setProgress(0);
        progressBar5.setProgress(0);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Must run before the list is filled, so the scroll view already holds focus when the
        // RecyclerView content appears.
        disableAutoScrolling();

        getReviews();

        return view;
    }


    /**
     * Loads all reviews for business_id in the current language, showing progressBar until either
     * callback runs.
     */
    private void getReviews(){

        progressBar.setVisibility(View.VISIBLE);
        Ui.getReviewDetails("api/get_reviews?lang="+language+"&bus_id="+business_id).enqueue(new Callback<ResponseReview>() {
            @Override
            public void onResponse(Call<ResponseReview> call, Response<ResponseReview> response) {

                Log.w("REVIEW_RESPONSE","<=="+response.code());

                // An HTTP error hides only the spinner below; noData and the list keep their
                // previous state.
                if(response.isSuccessful()){

                    // The server list replaces the field, and the adapter below holds the same
                    // reference.
                    modelReviewArray=response.body().getData();

                    // A non-empty list gets a fresh AdapterReview; an empty or missing list shows
                    // noData instead and leaves any older adapter in place.
                    if(!CommonUtils.isArrayListEmpty(modelReviewArray)){


                        noData.setVisibility(View.GONE);

                        adapter=new AdapterReview(modelReviewArray,getActivity());
                        recyclerView.setAdapter(adapter);

                    }
                    else{

                        noData.setVisibility(View.VISIBLE);
                    }

                }

                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<ResponseReview> call, Throwable t) {

                // A network or parsing failure is treated like an empty result: the noData text is
                // shown.
                Log.e("REVIEW_ERROR","<=="+t.getMessage());
                progressBar.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);

            }
        });


    }
    /**
     * Makes the scroll view take focus before its children, so a child gaining focus does not make
     * the NestedScrollView jump to it.
     */
    private void disableAutoScrolling(){

        nestedScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        nestedScrollView.setFocusable(true);
        nestedScrollView.setFocusableInTouchMode(true);

        // Each touch moves focus back to the scroll view; returning false lets the scroll view
        // still handle the touch and scroll normally.
        nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
    }


    /**
     * Outer list adapter. Each row can open a panel holding a nested reply list and a reply box,
     * and fetches its replies on every expand.
     */
    class AdapterReview extends RecyclerView.Adapter<AdapterReview.ViewHolder>{

        private ArrayList<Model_Review> reviews;
        private Context context;

        public AdapterReview(ArrayList<Model_Review> reviews , Context context){
            this.reviews=reviews;
            this.context=context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.review_item_customer,parent,false);
            return new ViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

            // model is captured by the listeners below, so each click acts on the review bound at
            // that moment.
            final Model_Review model=reviews.get(position);

            holder.name.setText(model.getUser_fullname());
            holder.review_expandable.setText(model.getReviews());
            // getRatings must hold a number; Float.parseFloat throws on null or non-numeric text.
            holder.ratingBar.setRating(Float.parseFloat(model.getRatings()));
            holder.services_txt.setText(context.getString(R.string.services)+" : "+model.getService());

            // A review without an employee still shows the label, followed by an empty value.
            if(model.getEmployee()!=null) {
                holder.staff_member.setText(context.getString(R.string.staff_member) + " : " + model.getEmployee().getName());
            }
            else{
                holder.staff_member.setText(context.getString(R.string.staff_member) + " : ");

            }

            // A recycled holder is closed again, as a new one is: text, label, panel, replies and
            // reply box.
            if(holder.review_expandable.isExpanded()) {
                holder.review_expandable.collapse();
            }
            holder.read_more_button.setText(context.getString(R.string.more));
            holder.expandableRelativeLayout.setVisibility(View.GONE);
            holder.recyclerViewRev.setAdapter(null);
            holder.commentText.setText("");

            holder.review_expandable.setInterpolator(new OvershootInterpolator());
            holder.review_expandable.setExpandInterpolator(new OvershootInterpolator());
            holder.review_expandable.setCollapseInterpolator(new OvershootInterpolator());

            // The label is set from the state before toggling: an expanded row shows "more" and
            // collapses, a collapsed one shows "collapse", expands and reloads replies.
            holder.read_more_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    holder.read_more_button.setText(holder.review_expandable.isExpanded() ? context.getString(R.string.more) : context.getString(R.string.collapse));

                    if(holder.review_expandable.isExpanded()) {
                        holder.review_expandable.collapse();
                        hideView(holder);
                    }
                    else {
                        holder.review_expandable.expand();
                        showView(holder);
                        getReplies(holder,model);
                    }

                }
            });

            // The reply icon runs the same toggle as the read-more label, so either control opens
            // or closes the panel and refetches replies.
            holder.reply_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    holder.read_more_button.setText(holder.review_expandable.isExpanded() ? getString(R.string.more) : getString(R.string.collapse));

                    if(holder.review_expandable.isExpanded()) {
                        holder.review_expandable.collapse();
                        hideView(holder);
                    }
                    else {
                        holder.review_expandable.expand();
                        showView(holder);
                        getReplies(holder,model);
                    }
                }
            });

            // Sends the typed reply for this row's review after two checks: a stored
            // permission_type, meaning a logged-in user, and non-empty text.
            holder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String user_type=pref.getString("permission_type",null);

                    if(!TextUtils.isEmpty(user_type)){

                        String comment=holder.commentText.getText().toString();

                        if(!TextUtils.isEmpty(comment)){
                            // Disabled before the request so repeated taps cannot post the same
                            // reply twice; postReply's callbacks enable it again.
                            holder.replyButton.setEnabled(false);
                            postReply(model,comment,holder);
                        }
                        else{
                            CommonUtils.toastMsg(getActivity(),getString(R.string.plz_wright_a_reply));
                        }
                    }
                    else{
                        CommonUtils.toastMsg(getActivity(),getString(R.string.plz_login_to_wright_review));
                    }

                }
            });

        }

        @Override
        public int getItemCount() {

            // Returns 0 when CommonUtils reports the list empty, which the adapter also uses for a
            // null list.
            if(CommonUtils.isArrayListEmpty(reviews)){
                return 0;
            }

            return reviews.size();
        }

        /**
         * Holds both the review views and the reply panel views; getReplies, showView, hideView
         * and postReply all work on this holder directly.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{

            private TextView name,read_more_button,staff_member,services_txt;
            private ImageView reply_button;
            private ExpandableTextView review_expandable;
            private RatingBar ratingBar;
            private MaterialProgressBar progressBarRev;
            private RelativeLayout expandableRelativeLayout;
            private RecyclerView recyclerViewRev;
            private EditText commentText;
            private Button replyButton;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                name=itemView.findViewById(R.id.name);
                review_expandable=itemView.findViewById(R.id.expandableTextView);
                ratingBar=itemView.findViewById(R.id.ratingBar);
                read_more_button=itemView.findViewById(R.id.read_more);
                staff_member=itemView.findViewById(R.id.staff_member);
                services_txt=itemView.findViewById(R.id.services_txt);
                reply_button=itemView.findViewById(R.id.reply_button);
                progressBarRev=itemView.findViewById(R.id.progress_reply);
                expandableRelativeLayout=itemView.findViewById(R.id.expandableLayout_reviews);
                recyclerViewRev=itemView.findViewById(R.id.recyclerview_all_replyes);
                replyButton=itemView.findViewById(R.id.done_button);
                commentText=itemView.findViewById(R.id.reply_comment);

            }
        }
    }

    /**
     * Fetches replies for one review and attaches them to the given row's nested list, showing
     * that row's own spinner meanwhile.
     */
    private void getReplies( final AdapterReview.ViewHolder viewHolder, final Model_Review model){

        viewHolder.progressBarRev.setVisibility(View.VISIBLE);

        // Both review_id and bus_id come from the review model, not from the fragment's
        // business_id.
        Ui.getReplyes("api/get_replies?review_id="+model.getId()+"&bus_id="+model.getBus_id()).enqueue(new Callback<AllReplyesResp>() {
            @Override
            public void onResponse(Call<AllReplyesResp> call, Response<AllReplyesResp> response) {

                Log.w("GET_RESPONSE","<=="+response.body());

                // A successful response with a null body would throw here, since body() is
                // dereferenced before the data null check.
                if(response.isSuccessful() && response.body().getData()!=null){

                    replyDatasArray=response.body().getData();

                    if(!CommonUtils.isArrayListEmpty(replyDatasArray)){

                        Log.e("GGGGOOjj",""+replyDatasArray.size());

                        // A new vertical layout manager and adapter are set on every successful
                        // load, replacing whatever the row showed before.
                        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        viewHolder.recyclerViewRev.setLayoutManager(layoutManager);

                        adaptorReplys=new AdaptorReplys(replyDatasArray,getActivity());
                        viewHolder.recyclerViewRev.setAdapter(adaptorReplys);

                        // repliesShown is set to true only after a non-empty reply list has been
                        // shown. It is set to false on network failure, and stays unchanged on an
                        // HTTP error or an empty list.
                        repliesShown=true;

                    }
                }

                viewHolder.progressBarRev.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<AllReplyesResp> call, Throwable t) {

                // On failure the row keeps whatever reply list it already had; only the spinner is
                // hidden.
                Log.e("GET_ERROR","<=="+t.getMessage());
                viewHolder.progressBarRev.setVisibility(View.GONE);

                  repliesShown=false;

            }
        });

    }
    /**
     * Inner adapter for one review's replies. Each item shows the salon name, the comment and a
     * formatted reply time.
     */
    class AdaptorReplys extends RecyclerView.Adapter<AdaptorReplys.ViewHolder>{



        private ArrayList<ReplyDatas> replyDatas;
        private Context context;

        public AdaptorReplys(ArrayList<ReplyDatas> replyDatas , Context context){
            this.replyDatas=replyDatas;
            this.context=context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.replied_comment_item,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            final ReplyDatas datas=replyDatas.get(position);

            // Reply items reuse the review item's layout, so its reply icon is hidden but still
            // takes up space.
            holder.reply_button.setVisibility(View.INVISIBLE);

            holder.name.setText(datas.getSalon_name());
            holder.review_expandable.setText(datas.getData().getComments());
            // created_at is expected as a date part and a time part separated by a single space.
            String date_time=datas.getData().getCreated_at();

            if(!TextUtils.isEmpty(date_time)) {
                // Text with no space yields one element, and fullDate_Time[1] below then throws
                // ArrayIndexOutOfBoundsException.
                String[] fullDate_Time = date_time.split(" ");
                // The formatted date is split on dashes and needs at least four parts; elements 1
                // to 3 are used and element 0 is dropped.
                String[] converted_date_time = DateTimeUtils.dateIn_EEE_DD_MMM_YYYY(fullDate_Time[0]).split("-");
                // For a formatted value "A-B-C-D" this gives "B, C D".
                String date = converted_date_time[1] + ", " + converted_date_time[2] + " " + converted_date_time[3];
                // The time part goes through get12HrTime and is joined to the date with two
                // spaces.
                String time = DateTimeUtils.get12HrTime(fullDate_Time[1]);
                holder.replied_date.setText(date + "  " + time);
            }
            else{
                holder.replied_date.setText("");
            }

            holder.review_expandable.setInterpolator(new OvershootInterpolator());
            holder.review_expandable.setExpandInterpolator(new OvershootInterpolator());
            holder.review_expandable.setCollapseInterpolator(new OvershootInterpolator());

            holder.read_more_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same label rule as the outer rows: the text is chosen from the state before
                    // the toggle.
                    holder.read_more_button.setText(holder.review_expandable.isExpanded() ? getString(R.string.more) : getString(R.string.collapse));

                    if(holder.review_expandable.isExpanded()) {
                        holder.review_expandable.collapse();
                    }
                    else {
                        holder.review_expandable.expand();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {

            if(CommonUtils.isArrayListEmpty(replyDatas)){
              return 0;
            }
            return replyDatas.size();
        }


        /**
         * Holder for a reply item; reply_button is looked up only so that binding can hide it.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{

            private TextView name,read_more_button,replied_date;
            private ImageView reply_button;
            private ExpandableTextView review_expandable;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                name=itemView.findViewById(R.id.name);
                review_expandable=itemView.findViewById(R.id.expandableTextView);
                reply_button=itemView.findViewById(R.id.reply_button);
                read_more_button=itemView.findViewById(R.id.read_more);
                replied_date=itemView.findViewById(R.id.replied_date);

            }
        }
    }

    /**
     * Hides the reply panel first, then attaches slide_up to it through the application context.
     */
    private void hideView(final AdapterReview.ViewHolder viewHolder) {

        viewHolder.expandableRelativeLayout.setVisibility(View.GONE);
        Animation slide_up = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_up);
        viewHolder.expandableRelativeLayout.setAnimation(slide_up);
    }


    /**
     * Makes the reply panel visible before attaching the animation, so it takes its place in the
     * row right away.
     */
    private void showView(final AdapterReview.ViewHolder viewHolder) {

        viewHolder.expandableRelativeLayout.setVisibility(View.VISIBLE);
        // The slide_down animation is used for showing.
        Animation slide_down = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_down);
        viewHolder.expandableRelativeLayout.setAnimation(slide_down);
    }


    /**
     * Posts a reply to one review. The button stays disabled until a callback runs, and success
     * reloads that row's replies.
     */
    private void postReply(Model_Review modelReview, String comment, final AdapterReview.ViewHolder holder){

        // Form fields sent with the reply; user_id may be null when no user id was stored.
        HashMap<String,String> hashMap=new HashMap<>();

        hashMap.put("bus_id",modelReview.getBus_id());
        hashMap.put("review_id",modelReview.getId());
        // The reply is addressed to the review's employee id, not to the reviewer.
        hashMap.put("reply_to_user",modelReview.getEmployee_id());
        hashMap.put("user_id",user_id);
        hashMap.put("comments",comment);

        Log.w("USER_ID",""+user_id);

        // bus_id is sent both in the form map and in the query string.
        Ui.replyToComment(hashMap,"api/reply?bus_id="+modelReview.getBus_id()).enqueue(new Callback<ReplyResponse>() {
            @Override
            public void onResponse(Call<ReplyResponse> call, Response<ReplyResponse> response) {
                // The response can arrive after the fragment is detached; getActivity() and
                // getString() would then fail, so the callback stops early.
                if(!isAdded()){
                    return;
                }

                Log.w("REPLY_RESPONSE","<=="+response.body());
                // A success needs both an HTTP 2xx and a non-null body; anything else gives no
                // message but still re-enables the button.
                if(response.isSuccessful() && response.body()!=null){
                    CommonUtils.toastMsg(getActivity(),getString(R.string.success));
                    holder.commentText.setText("");
                    // Reloads replies into the same holder, so the new reply appears in that row's
                    // list.
                    getReplies(holder,modelReview);


                }
                // Reached on both success and HTTP error, so the user can try again.
                holder.replyButton.setEnabled(true);
            }

            @Override
            public void onFailure(Call<ReplyResponse> call, Throwable t) {
                if(!isAdded()){
                    return;
                }
                CommonUtils.toastMsg(getActivity(),getString(R.string.failed));
                Log.e("REPLY_ERROR","<=="+t.getMessage());
                holder.replyButton.setEnabled(true);
            }
        });

    }

    private void softKeyAdjust(){

        if(getActivity()!=null){

            // ADJUST_RESIZE makes the activity window shrink when the soft keyboard opens; it is
            // skipped when the fragment has no activity.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

}
