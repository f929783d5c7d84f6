/*
 * Shows an admin the business's appointments in two lists, upcoming and completed, filled from one
 * network call. onCreate reads the business id and permission type from the "Registration"
 * preferences, sets up both RecyclerViews, shows the spinners and starts getMyAppaintments. The
 * callback sorts the returned list by booking status into two long-lived lists that the two inner
 * adapters keep by reference, then either sets an adapter or shows an empty label for each list.
 * Tapping a row in either list opens AppmntDetailAdmin with that row's data. The bottom bar moves
 * to the home or profile screen and closes this one.
 */
package com.garreza.glowlist.ADMIN_MODULE;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.glowlist.ADMIN_MODULE.admin_model.AllApmntsAdminData;
import com.garreza.glowlist.ADMIN_MODULE.admin_response.UpcomingApmntResponse;
import com.garreza.glowlist.R;
import com.garreza.glowlist.activities.AppointmentDetails;
import com.garreza.glowlist.activities.Home;
import com.garreza.glowlist.activities.ProfileUser;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.retrofit.ServiceGenerator;
import com.garreza.glowlist.utils.CommonUtils;
import com.garreza.glowlist.utils.DateTimeUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AdminAppointments extends AppCompatActivity {
    private String language;
    private String user_Id;
    private String bus_id;
    /**
     * Holds the "Registration" preferences, the same file ApplicationMain reads the saved language
     * from.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private RecyclerView recyclerView_next, recyclerView_completed;
    private BottomNavigationView navigation;
    private RelativeLayout parent_layout;
    private AdapterAdmninNextApmnt nextAdapter;
    private AdaptorCompletedAdmin completeAdapter;
    private TextView empty_data_next, empty_completed;
    private ProgressBar progressNext, progressComplete;
    private Retrofit retrofit;
    private Userinterface Ui;
    /**
     * Kept so the anonymous listeners and both adapters can start activities from this screen.
     */
    private Activity activity = this;
    /**
     * Compared with "admin" to decide which home screen the bottom bar opens.
     */
    private String permission;
    private String business_id, mobile_, name_, pass_, EMAIL;
    private ProgressDialog progress;
    /**
     * Replaced by the server's list on each successful response with data, and read only while
     * sorting it.
     */
    private ArrayList<AllApmntsAdminData>allAppointmentArray = new ArrayList<>();
    /**
     * Pending appointments, cleared and refilled in place on every response with data; the
     * upcoming adapter keeps this same list object, so it sees each refill.
     */
    private ArrayList<AllApmntsAdminData>nextAppmntArray = new ArrayList<>();
    /**
     * Completed appointments, handled the same way as nextAppmntArray, but for the completed
     * adapter.
     */
    private ArrayList<AllApmntsAdminData>compAppmntArray = new ArrayList<>();

    /**
     * Wires up views and the network client, starts the one fetch, then installs bottom-bar
     * navigation; the fetch is asynchronous, so the lists fill in after onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_appointments);
        progress = new ProgressDialog(this);

        // Every key is read with a null default, so values that were never saved come back as
        // null.
        pref = getSharedPreferences("Registration", Context.MODE_PRIVATE);
        editor = pref.edit();
        language = pref.getString("language", null);
        user_Id = pref.getString("user_id", null);
        bus_id = pref.getString("business_id", null);
        permission = pref.getString("permission_type", null);

        navigation = findViewById(R.id.bottomNavigationView);
        parent_layout = findViewById(R.id.parent_layout_myappointment);
        recyclerView_next = findViewById(R.id.recyclerView_next_appointment);
        recyclerView_completed = findViewById(R.id.recyclerView_completed_appointment);
        empty_data_next = findViewById(R.id.empty_data_next_appt);
        empty_completed = findViewById(R.id.empty_data_completed_appt);
        progressNext = findViewById(R.id.progress_next);
        progressComplete = findViewById(R.id.progress_complete);

        // Builds one Retrofit client for this screen; Ui is the API proxy that getMyAppaintments
        // calls.
        retrofit = ServiceGenerator.builder.build();
        Ui = retrofit.create(Userinterface.class);

        // Each RecyclerView gets its own LayoutManager, because a manager can be attached to only
        // one RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView_next.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManagerC = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView_completed.setLayoutManager(linearLayoutManagerC);
        // The spinners go up before the request, and one of the two callbacks hides them again.
        showLoader();
        getMyAppaintments();

        // Mark the appointments tab as selected
        navigation.setSelectedItemId(R.id.nav_appointments);

        // Registered after the appointments tab is preselected, so that preselection does not fire
        // this listener and navigate away.
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                // Only home and profile are handled; picking the current appointments tab matches
                // no case and does nothing.
                switch (item.getItemId()) {

                    case R.id.nav_home:

                        // Users whose permission is exactly "admin" (case-sensitive) go to
                        // AdminHome, and everyone else goes to Home.
                        if (permission.equals("admin")) {
                            Intent intent = new Intent(activity, AdminHome.class);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        } else {
                            Intent intent = new Intent(activity, Home.class);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        }
                        item.setChecked(true);
                        // finish() removes this screen, so switching tabs replaces screens instead
                        // of stacking them on the back stack.
                        finish();
                        break;

                    case R.id.nav_profile:

                        Intent intentMyProfile = new Intent(activity, ProfileUser.class);
                        startActivity(intentMyProfile);
                        overridePendingTransition(0, 0);
                        item.setChecked(true);
                        finish();
                        break;
                }
                // Returning false stops BottomNavigationView from selecting the item itself; the
                // handled branches check the item by hand just before finishing.
                return false;
            }
        });

    }

    /**
     * Fetches every appointment of the business from "salonapi/all_appointments", sending only
     * bus_id, and sorts the result into the upcoming and completed lists. enqueue returns at once,
     * and Retrofit runs the callback later on the main thread, which is why it can update views
     * directly.
     */
    private void getMyAppaintments() {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("bus_id", bus_id);

        Ui.getAllAppointments(hashMap, "salonapi/all_appointments").enqueue(new Callback<UpcomingApmntResponse>() {
            @Override
            public void onResponse(Call<UpcomingApmntResponse> call, Response<UpcomingApmntResponse> response) {
                Log.w("ADappointments_RESPONSE", "<==" + response.code());

                // A non-2xx code skips the sorting: only the spinners are hidden, and the lists
                // and empty labels stay as they were.
                if (response.isSuccessful()) {

                    // A body without data is treated like an empty result and shows both empty
                    // labels.
                    if (response.body().getData() != null) {

                        allAppointmentArray.clear();
                        allAppointmentArray = response.body().getData();
                        // Both target lists are emptied before sorting, so a repeated call never
                        // duplicates rows.
                        nextAppmntArray.clear();
                        compAppmntArray.clear();

                        if (!CommonUtils.isArrayListEmpty(allAppointmentArray)) {

                            for (int i = 0; i < allAppointmentArray.size(); i++) {
                                // The status is lowercased and trimmed first, so " Completed "
                                // still goes to the completed list. A status other than pending or
                                // completed goes into neither list.
                                String status = allAppointmentArray.get(i).getBooking_status().toLowerCase().trim();
                                if (status.equals("pending")) {
                                    nextAppmntArray.add(allAppointmentArray.get(i));
                                } else if (status.equals("completed")) {
                                    compAppmntArray.add(allAppointmentArray.get(i));
                                    Log.w("ARRRRRRA", "" + compAppmntArray.size());
                                }
                            }

                            if (!CommonUtils.isArrayListEmpty(nextAppmntArray)) {
                                empty_data_next.setVisibility(View.GONE);
                                // A fresh adapter is built on the refilled list whenever that list
                                // has rows.
                                nextAdapter = new AdapterAdmninNextApmnt(nextAppmntArray, activity);
                                recyclerView_next.setAdapter(nextAdapter);

                            } else {
                                // With no rows, an adapter from an earlier load still holds the
                                // now-cleared list, so notifying it empties its rows before the
                                // empty label shows.
                                if (nextAdapter != null) {
                                    nextAdapter.notifyDataSetChanged();
                                }
                                empty_data_next.setVisibility(View.VISIBLE);
                            }

                            if (!CommonUtils.isArrayListEmpty(compAppmntArray)) {
                                empty_completed.setVisibility(View.GONE);
                                completeAdapter = new AdaptorCompletedAdmin(compAppmntArray, activity);
                                recyclerView_completed.setAdapter(completeAdapter);

                            } else {
                                if (completeAdapter != null) {
                                    completeAdapter.notifyDataSetChanged();
                                }

                                empty_completed.setVisibility(View.VISIBLE);
                            }
                        } else {
                            showEmptyViews();
                        }
                    } else {
                        showEmptyViews();
                    }
                }
                // Runs for every response, successful or not, so the spinners never stay up after
                // a reply.
                dismissLoader();
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<UpcomingApmntResponse> call, Throwable t) {
                Log.e("ADappointments", "<==" + t.getMessage());
                dismissLoader();
                showEmptyViews();

            }
        });
    }

    /**
     * Shows both "no data" labels without changing either adapter.
     */
    private void showEmptyViews() {
        empty_data_next.setVisibility(View.VISIBLE);
        empty_completed.setVisibility(View.VISIBLE);
    }

    private void showLoader() {
        progressNext.setVisibility(View.VISIBLE);
        progressComplete.setVisibility(View.VISIBLE);
    }

    private void dismissLoader(){
        progressComplete.setVisibility(View.GONE);
        progressNext.setVisibility(View.GONE);
    }

    /**
     * Binds pending appointments from the list it is given, which is the activity's
     * nextAppmntArray. It takes an Activity rather than a Context because row taps use
     * startActivityForResult.
     */
    class  AdapterAdmninNextApmnt extends RecyclerView.Adapter<AdapterAdmninNextApmnt.ViewHolder>{
        private ArrayList<AllApmntsAdminData>nextAppointmentArray;
        private Activity context;

        /**
         * Keeps the list by reference, not as a copy, so the activity's clears and refills show
         * after notifyDataSetChanged.
         */
        public AdapterAdmninNextApmnt(ArrayList<AllApmntsAdminData> allNextAppointmentArray, Activity activity) {
            this.nextAppointmentArray = allNextAppointmentArray;
            this.context=activity;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_nxtappointmnent, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            AllApmntsAdminData infos = nextAppointmentArray.get(position);
            String dateofApnmt = DateTimeUtils.getDateIn_MMM_DD_YYYY(infos.getAppointment_date());
            Log.w("date_nxt", dateofApnmt);
            // An empty result or the literal "0" from the date helper blanks both date fields,
            // which also clears a date left over from a recycled row.
            if (TextUtils.isEmpty(dateofApnmt) || dateofApnmt.equals("0")) {
                holder.tv_month.setText("");
                holder.tv_day.setText("");

            } else {
                // The first two dash-separated parts become month and day: for a value shaped
                // A-B-C, tv_month shows A, tv_day shows B, and C is dropped.
                String[] dateAndYear = dateofApnmt.split("-");
                holder.tv_month.setText(dateAndYear[0]);
                holder.tv_day.setText(dateAndYear[1]);

            }
            Log.w("time", DateTimeUtils.get12HrTime(infos.getStart_time()));
            // The start time is shown as formatted by DateTimeUtils.get12HrTime, the same call
            // that feeds the log line above.
            holder.tv_time.setText(DateTimeUtils.get12HrTime(infos.getStart_time()));
            holder.tv_service_name.setText(infos.getTitle_en());
            // The icon is picked by exact, case-sensitive matches: "PayU" gives walleticon,
            // "Visit" gives cardicon, and anything else, including "payu" or null, gives note.
            if (infos.getPayment_mode() != null) {
                if (infos.getPayment_mode().equals("PayU")) {
                    holder.payment_type.setImageResource(R.drawable.walleticon);
                } else if (infos.getPayment_mode().equals("Visit")) {
                    holder.payment_type.setImageResource(R.drawable.cardicon);
                } else {
                    holder.payment_type.setImageResource(R.drawable.note);
                }
            } else {
                holder.payment_type.setImageResource(R.drawable.note);
            }

            // Every row loads the same bundled useravatar drawable, and the placeholder and error
            // images point to it too.
            Glide
                    .with(context)
                    .load(R.drawable.useravatar)
                    .centerCrop()
                    .placeholder(R.drawable.useravatar)
                    .error(R.drawable.useravatar)
                    .into(holder.circleImageView);

            // The listener is replaced on each bind, so a recycled row opens the appointment it
            // now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AppmntDetailAdmin.class);
                    // Putting the model in an extra requires AllApmntsAdminData to be Parcelable
                    // or Serializable.
                    intent.putExtra("appointment_details", infos);
                    // Started for a result with request code 1, while the completed list uses
                    // plain startActivity.
                    context.startActivityForResult(intent, 1);
                }
            });


        }

        @Override
        public int getItemCount() {
            // Reports no rows when CommonUtils calls the list empty, otherwise the list's size.
            if(CommonUtils.isArrayListEmpty(nextAppointmentArray)){
                return 0;
            }else {
                return nextAppointmentArray.size();
            }
        }

        /**
         * Looks up each row view once per inflated layout, so bind calls reuse the references.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_month,tv_day,tv_time,tv_service_name,tv_slname,tv_stylist;
            private Button button;
            private CircleImageView circleImageView;
            private ImageView payment_type;


            public ViewHolder(View itemView) {
                super(itemView);
                tv_month = itemView.findViewById(R.id.tv_month);
                tv_day = itemView.findViewById(R.id.tv_day);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_service_name = itemView.findViewById(R.id.tv_service_name);
                tv_slname = itemView.findViewById(R.id.tv_slname);
                tv_stylist = itemView.findViewById(R.id.tv_stylist);
                payment_type = itemView.findViewById(R.id.payment_type);
                button = itemView.findViewById(R.id.button);
                circleImageView = itemView.findViewById(R.id.user_photo);

            }
        }
    }



    /**
     * Binds the completed appointments; tapping a row opens the admin detail screen.
     */
    class AdaptorCompletedAdmin extends RecyclerView.Adapter<AdaptorCompletedAdmin.ViewHolder> {

        private ArrayList<AllApmntsAdminData> appointmentArray;
        private Context context;

        /**
         * A plain Context is enough here, because row taps only call startActivity; the list given
         * is the activity's shared compAppmntArray.
         */
        public AdaptorCompletedAdmin(ArrayList<AllApmntsAdminData> appointmentArray, Context mContext) {
            this.appointmentArray = appointmentArray;
            this.context=mContext;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_completed, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final AllApmntsAdminData infos = appointmentArray.get(position);
            // Hidden at the start of every bind, because a recycled row may arrive with it
            // showing.
            holder.bt_rvw.setVisibility(View.GONE);

            String dateofApnmt = DateTimeUtils.getDateIn_MMM_DD_YYYY(infos.getAppointment_date());
            Log.w("date_nxt", dateofApnmt);
            if (TextUtils.isEmpty(dateofApnmt) || dateofApnmt.equals("0")) {
                holder.tv_month.setText("");
                holder.tv_day.setText("");

            } else {
                String[] dateAndYear = dateofApnmt.split("-");
                holder.tv_month.setText(dateAndYear[0]);
                holder.tv_day.setText(dateAndYear[1]);

            }
            Log.w("time", DateTimeUtils.get12HrTime(infos.getStart_time()));
            holder.tv_time.setText(DateTimeUtils.get12HrTime(infos.getStart_time()));
            holder.tv_service_name.setText(infos.getTitle_en());
            if (infos.getPayment_mode() != null) {
                if (infos.getPayment_mode().equals("PayU")) {
                    holder.payment_type.setImageResource(R.drawable.walleticon);
                } else if (infos.getPayment_mode().equals("Visit")) {
                    holder.payment_type.setImageResource(R.drawable.cardicon);
                } else {
                    holder.payment_type.setImageResource(R.drawable.note);
                }
            } else {
                holder.payment_type.setImageResource(R.drawable.note);
            }

            Glide
                    .with(context)
                    .load(R.drawable.useravatar)
                    .centerCrop()
                    .placeholder(R.drawable.useravatar)
                    .error(R.drawable.useravatar)
                    .into(holder.circleImageView);

            // This holds the payment status, which drives the paid or not-paid tick.
            String payment_status = infos.getPayment_status();

            // An exact "SUCCESS" shows tick_ic, any other non-empty status shows not_paid, and a
            // null or empty status hides the tick.
            if (!TextUtils.isEmpty(payment_status)) {
                holder.tick.setVisibility(View.VISIBLE);
                if (!payment_status.equals("SUCCESS")) {
                    holder.tick.setImageResource(R.drawable.not_paid);
                    holder.bt_rvw.setVisibility(View.GONE);
                } else {
                    holder.tick.setImageResource(R.drawable.tick_ic);
                }
            } else {
                // The branch above shows the tick again when a recycled row gets a status.
                holder.tick.setVisibility(View.GONE);
            }

            // Show Appointment Details
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AppmntDetailAdmin.class);
                    intent.putExtra("appointment_details", infos);
                    // Opened without asking for a result, unlike rows in the upcoming list.
                    context.startActivity(intent);

                }
            });

        }

        @Override
        public int getItemCount() {
            // Same rule as the upcoming adapter: zero rows for an empty list, otherwise its size.
            if(CommonUtils.isArrayListEmpty(appointmentArray)){
                return 0;
            }else {
                return appointmentArray.size();
            }
        }

        /**
         * Row views for the cv_completed layout, which adds the review button and the payment tick
         * to the upcoming row's views.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_month,tv_day,tv_time,tv_service_name,tv_slname,tv_stylist;
            private Button bt_rvw;
            private ImageView tick,payment_type;
            private Button button;
            private CircleImageView circleImageView;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_month = itemView.findViewById(R.id.tv_month);
                tv_day = itemView.findViewById(R.id.tv_day);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_service_name = itemView.findViewById(R.id.tv_service_name);
                tv_slname = itemView.findViewById(R.id.tv_slname);
                tv_stylist = itemView.findViewById(R.id.tv_stylist);
                bt_rvw = itemView.findViewById(R.id.bt_rvw);
                tick = itemView.findViewById(R.id.iv_tick);
                payment_type = itemView.findViewById(R.id.payment_type);
                button = itemView.findViewById(R.id.button);
                circleImageView = itemView.findViewById(R.id.user_photo);

            }
        }
    }

}
