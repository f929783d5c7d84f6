/*
 * Shows the signed-in user's reviews in a vertical list, fetched from the server once when the
 * screen is created. onCreate reads the user id from the "Registration" preferences, builds the
 * Retrofit service, and wires the views and the bottom navigation. It then calls getAllReviews,
 * whose callback either installs an AdapterCustReview over the returned list or shows the no-data
 * text. The inner adapter binds each review's business title, text, star rating, service and staff
 * name. It also gives each row a button that expands or collapses the review text.
 */
package com.garreza.glowlist.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.model_classes.CustReviewsResp;
import com.garreza.glowlist.model_classes.Recycler.ReviewDatas;
import com.garreza.glowlist.retrofit.ServiceGenerator;
import com.garreza.glowlist.utils.CommonUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CustomerReviews extends AppCompatActivity {
    private Activity activity=this;
    private Userinterface Ui;
    private Retrofit retrofit;
    private ProgressBar progressBar;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private String language;
    private String user_id;
    /**
     * Holds the list from the latest accepted response; the adapter is handed this same reference.
     */
    private ArrayList<ReviewDatas> reviewDatasArray;
    private RecyclerView recyclerView;
    private TextView noDataTxt;
    private Button replyButton;
    private EditText commentText;
    private AdapterCustReview adapter;
    private BottomNavigationView navigation;
    private ProgressDialog progressDoalog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_reviews);
        progressDoalog=new ProgressDialog(activity);

        // The same preferences file is read by EditProfile. If user_id was never stored it is
        // null, and the request URL then carries the text "null".
        pref =getSharedPreferences("Registration",MODE_PRIVATE);
        editor=pref.edit();
        language=pref.getString("language",null);
        user_id=pref.getString("user_id",null);
        // Ui must exist before getAllReviews runs, which is why the service is built ahead of the
        // fetch at the end of onCreate.
        retrofit = ServiceGenerator.builder.build();
        Ui = retrofit.create(Userinterface.class);

        progressBar=findViewById(R.id.progress_reviews);
        recyclerView=findViewById(R.id.recyclerView_reviews);
        noDataTxt=findViewById(R.id.reviews_no_data);
        navigation = findViewById(R.id.bottomNavigationView);

        bottomNavControlls();

        // RecyclerView lays out no rows until it has a layout manager, so this is set before any
        // adapter arrives from the fetch.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        //Back Button
        findViewById(R.id.back_button_reviews).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //Refresh Data
        getAllReviews();

    }

    /**
     * The profile tab is marked as selected before the listener is registered, so this initial
     * selection does not trigger navigation. Every tab, including profile itself, starts its
     * screen without a transition animation and finishes this one, so switching tabs does not grow
     * the back stack.
     */
    private void bottomNavControlls() {
        navigation.setSelectedItemId(R.id.nav_profile);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        Intent intent = new Intent(activity, Home.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        item.setChecked(true);
                        finish();
                        break;

                    case R.id.nav_appointments:
                        Intent intent2 = new Intent(activity, MYappointments.class);
                        startActivity(intent2);
                        overridePendingTransition(0, 0);
                        item.setChecked(true);
                        finish();
                        break;

                    case R.id.nav_profile:
                        Intent intent3 = new Intent(activity, ProfileUser.class);
                        startActivity(intent3);
                        overridePendingTransition(0, 0);
                        item.setChecked(true);
                        finish();
                        break;
                }
                // Returning false tells BottomNavigationView not to mark the item itself; each
                // case above checks it explicitly before finishing.
                return false;
            }
        });
    }

    /**
     * The request runs asynchronously, and Retrofit on Android delivers callbacks on the main
     * thread, so they can touch views directly. The progress bar shown here is hidden in both
     * callbacks.
     */
    private void getAllReviews() {
        progressBar.setVisibility(View.VISIBLE);
        // The user id is joined into the relative URL by plain string concatenation, with no
        // encoding applied here.
        Call<CustReviewsResp> call = Ui.getAllReviews("api/get_allreviews?user_id="+user_id );
        call.enqueue(new Callback<CustReviewsResp>() {
            @Override
            public void onResponse(Call<CustReviewsResp> call, Response<CustReviewsResp> response) {

                Log.w("GET_RESPONSE", "<==" + response.code());
                // A list is accepted only when the status is 2xx and the body carries a non-null
                // data list. An accepted but empty list shows the no-data text. A non-2xx status
                // hides that text and leaves any earlier adapter in place.
                if (response.isSuccessful() && response.body().getData() != null) {
                    reviewDatasArray = response.body().getData();
                    if (!CommonUtils.isArrayListEmpty(reviewDatasArray)) {
                        noDataTxt.setVisibility(View.GONE);
                        adapter = new AdapterCustReview(reviewDatasArray, activity);
                        recyclerView.setAdapter(adapter);
                    }
                    else{
                        noDataTxt.setVisibility(View.VISIBLE);
                    }
                } else {
                    noDataTxt.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(Call<CustReviewsResp> call, Throwable t) {
                // On a network or conversion failure, the current list stays as it was and the
                // no-data text is shown.
                Log.e("GET_ERROR", "<==" + t.getMessage());
                noDataTxt.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

            }
        });
    }

    /**
     * The adapter works over a fixed list reference. Each successful fetch replaces the adapter
     * wholesale instead of notifying it of changes.
     */
    class AdapterCustReview extends RecyclerView.Adapter<AdapterCustReview.ViewHolder> {

        private ArrayList<ReviewDatas> reviewArray;
        private Activity context;

        public AdapterCustReview(ArrayList<ReviewDatas> dataList, Activity context) {
            reviewArray = dataList;
            this.context = context;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself; the parent is
            // still passed so the row's layout params resolve.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_item_customer, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final ReviewDatas data = reviewArray.get(position);
            holder.name.setText(data.getBus_title());
            holder.review_expandable.setText(data.getReviews());
            // The rating arrives as a string and is parsed to a float, so "4.5" fills four and a
            // half stars. A non-numeric value makes parseFloat throw NumberFormatException here.
            holder.ratingBar.setRating(Float.parseFloat(data.getRatings()));
            holder.services_txt.setText(context.getString(R.string.services)+" : "+data.getService());
            // Without an employee the label still appears with an empty value, so a recycled row
            // never keeps a previous staff name.
            if(data.getEmployee()!=null) {
                holder.staff_member.setText(context.getString(R.string.staff_member)+" : "+data.getEmployee().getName());
            }
            else{
                holder.staff_member.setText(context.getString(R.string.staff_member)+" : ");
            }

            // Interpolators are set on every bind because holders are reused across positions.
            holder.review_expandable.setInterpolator(new OvershootInterpolator());
            holder.review_expandable.setExpandInterpolator(new OvershootInterpolator());
            holder.review_expandable.setCollapseInterpolator(new OvershootInterpolator());

            holder.read_more_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label is chosen from the state before toggling. If the text is expanded
                    // now, the label becomes "more" and the text collapses; if it is collapsed,
                    // the label becomes "collapse" and the text expands.
                    holder.read_more_button.setText(holder.review_expandable.isExpanded() ? getString(R.string.more) : getString(R.string.collapse));
                    if (holder.review_expandable.isExpanded())
                        holder.review_expandable.collapse();
                    else
                        holder.review_expandable.expand();
                }
            });

        }

        @Override
        public int getItemCount() {
            // Returns 0 when CommonUtils reports the list empty, so no row ever asks for a missing
            // element.
            if (CommonUtils.isArrayListEmpty(reviewArray)) {
                return 0;
            } else {
                return reviewArray.size();
            }
        }

        /**
         * Looks up the row's views once per inflated row, so binding does not repeat findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView name,read_more_button,staff_member,services_txt;
            private ExpandableTextView review_expandable;
            private RatingBar ratingBar;
            private ImageView reply_button;

            public ViewHolder(View itemView) {
                super(itemView);
                name=itemView.findViewById(R.id.name);
                review_expandable=itemView.findViewById(R.id.expandableTextView);
                ratingBar=itemView.findViewById(R.id.ratingBar);
                reply_button=itemView.findViewById(R.id.reply_button);
                read_more_button=itemView.findViewById(R.id.read_more);
                staff_member=itemView.findViewById(R.id.staff_member);
                services_txt=itemView.findViewById(R.id.services_txt);
            }
        }
    }

}
