/*
 * Lets a user move one existing booking to another day, time slot or stylist, and sends the change
 * to the server. The booking model arrives in the launching intent. addView turns it into one
 * summary row whose text views also hold the current selection: date, 12-hour time, and stylist
 * id, with "0" for anyone. Picking a calendar day loads that day's time slots, tapping a slot
 * loads the stylists free at that slot, and tapping a stylist fills the row; picking a day or a
 * slot resets the stylist choice. On submit the row is compared with the original booking, and
 * only if something differs is the change posted; after the success dialog, RESULT_OK goes back to
 * the caller.
 */
package com.garreza.glowlist.activities;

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
import android.widget.CalendarView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.model_classes.ChangeApmntResp;
import com.garreza.glowlist.model_classes.Recycler.ModelStylers;
import com.garreza.glowlist.model_classes.Recycler.Model_Nextapnt;
import com.garreza.glowlist.model_classes.Recycler.TimeSlots;
import com.garreza.glowlist.model_classes.ResponseStylers;
import com.garreza.glowlist.model_classes.TimeResponse;
import com.garreza.glowlist.retrofit.ServiceGenerator;
import com.garreza.glowlist.utils.CommonUtils;
import com.garreza.glowlist.utils.DateTimeUtils;
import com.bumptech.glide.Glide;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The two inner adapters read and write this activity's fields directly (the selection text views,
 * the preselect flag and the booking model), so they only work as inner classes of a live
 * instance.
 */
public class ChangeAppointments extends AppCompatActivity {

    private Activity activity = this;
    private Retrofit retrofit;
    private BottomNavigationView navigation;
    private ProgressDialog progress;
    private Userinterface Ui;
    private RecyclerView recyclerView, recyclerView_time;
    private AdapterStylerChng adapter;
    private AdapterTimeChng adapterTime;
    private ArrayList<TimeSlots> timeModelArray = new ArrayList<>();
    /**
     * Shared with AdapterStylerChng by reference: getStylers clears and refills this same list,
     * then sets a fresh adapter on it.
     */
    private ArrayList<ModelStylers> modelStylersArray = new ArrayList<>();
    /**
     * date_selected holds the chosen day as yyyy-MM-dd. It starts as the booking's own date and is
     * the value updateAppointment sends.
     */
    private String language, user_id, user_email, user_phone, city_name, user_fullName, date_selected;
    private TextView empty_time_text,personId, empty_styler_text, person_name, service_selected_time, service_selected_date;
    private ProgressBar progressTime, progressStyler, progressBar;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private CalendarView calendarView;
    private LinearLayout parent_layout;
    private TextView tv_id;
    private TextView tv_name;
    private TextView tv_date;
    private TextView tv_time;
    /**
     * Numeric keys of the stylers map, sorted ascending so stylers are listed in key order rather
     * than map iteration order.
     */
    private ArrayList<Integer> intArray = new ArrayList<>();
    private String new_staff;
    /**
     * isTime_Preselected becomes true once the booking's original slot has been highlighted and is
     * never reset in this class, so later rebinds show only the tapped slot.
     */
    private boolean isTime_Preselected, isStyler_Preselected;
    /**
     * Booking passed in the "appointment_model" extra; nearly every request and the submit check
     * read its appointment and employee parts.
     */
    private Model_Nextapnt modelAppmnt;
    private ViewGroup container;
    /**
     * new_time and new_staff are captured from the summary row by the submit click just before
     * updateAppointment reads them.
     */
    private String new_time;
    private Button button_submit;
    /**
     * Id for the next row added by addView, incremented after each use, so rows get 0, 1, 2 and so
     * on.
     */
    private int view_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_appointments);
        progress = new ProgressDialog(activity);
        // Session manager
        pref = getSharedPreferences("Registration", MODE_PRIVATE);
        editor = pref.edit();
        // Each value is null when its key was never saved; language is placed straight into every
        // request's query string.
        language = pref.getString("language", null);
        user_id = pref.getString("user_id", null);
        user_email = pref.getString("user_email", null);
        user_fullName = pref.getString("user_fullname", null);
        user_phone = pref.getString("user_phone", null);
        city_name = pref.getString("location_city_name", null);
        //Retrofit client
        retrofit = ServiceGenerator.builder.build();
        Ui = retrofit.create(Userinterface.class);
        // Without extras modelAppmnt stays null; the code below reads it as soon as addView runs.
        if (getIntent().getExtras() != null) {
            modelAppmnt = getIntent().getParcelableExtra("appointment_model");
        }
        // Views
        navigation = findViewById(R.id.bottomNavigationView);
        recyclerView = findViewById(R.id.recyclerView_book_ch);
        recyclerView_time = findViewById(R.id.time_recyclerview_ch);
        button_submit = findViewById(R.id.bt_submit);
        empty_time_text = findViewById(R.id.empty_time_text_ch);
        empty_styler_text = findViewById(R.id.empty_styler_text_ch);
        progressTime = findViewById(R.id.time_loading_progress_ch);
        calendarView = findViewById(R.id.calendarView_ch);
        progressStyler = findViewById(R.id.progressStyler_ch);
        parent_layout = findViewById(R.id.parent_layout_ch);
        // Bottom Nav Controller
        bottomNavControlls();
        // Recycler
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Recycler
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getApplicationContext(), 1);
        gridLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_time.setLayoutManager(gridLayoutManager1);
        //Back Button
        findViewById(R.id.back_button_chg_appt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Set data
        addView(modelAppmnt);
        // Previous date/time
        if(modelAppmnt != null) {
            // addView has already created the summary-row views that the slot callbacks and
            // listeners write into. Starting from the booking's own date loads its slots at once,
            // so the original time can be highlighted.
            date_selected = modelAppmnt.getAppointment().getAppointment_date();
            calendarView.setDate(DateTimeUtils.convertDateToMillis(date_selected));
            getTimeSlote(modelAppmnt.getAppointment().getAppointment_date(), modelAppmnt.getAppointment().getId());
        }
        // No slot is chosen yet, so the stylist area shows its empty text until a slot is tapped.
        showEmptyStyler();
        calendarView.setSelectedDateVerticalBar(R.color.selected_color);
        // Apply min date
        calendarView.setMinDate(System.currentTimeMillis()-1000);
        // On date click
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months are zero-based, so one is added. With month 0 and day 5 the
                // text becomes year-01-05; the zero padding keeps it comparable with the booking's
                // stored date at submit.
                month = month+1;
                date_selected = String.format(Locale.ENGLISH, "%d-%02d-%02d", year, month, dayOfMonth);
                Log.w("DateSelected", date_selected);
                service_selected_date.setText(date_selected);
                // Clearing the time and resetting the stylist to anyone ("0") forces a fresh slot
                // choice, because submit refuses an empty time.
                service_selected_time.setText("");
                person_name.setText(getString(R.string.anyone_capse));
                personId.setText("0");
                // The booking's appointment id is sent as the service id, the same as in the first
                // load.
                getTimeSlote(date_selected, modelAppmnt.getAppointment().getId());
            }
        });
        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date_old = modelAppmnt.getAppointment().getAppointment_date();
                String time_old = modelAppmnt.getAppointment().getStart_time();
                String staff_old = modelAppmnt.getEmployee().getId();
                // Read back from the row's text views, which the slot and stylist taps update.
                new_time = service_selected_time.getText().toString();
                new_staff = personId.getText().toString();
                // The change is only sent when a day and time are set and at least one of day,
                // time or stylist differs from the booking. Times are compared after both pass
                // through get24HrTime because the row shows 12-hour text.
                if(!TextUtils.isEmpty(date_selected) && !TextUtils.isEmpty(new_time)) {
                    if (date_selected.equals(date_old) &&
                            DateTimeUtils.get24HrTime(new_time).equals(DateTimeUtils.get24HrTime(time_old)) &&
                            new_staff.equals(staff_old)) {

                        Toast.makeText(activity, getString(R.string.plz_select_diff_time_date), Toast.LENGTH_SHORT).show();

                    } else {
                        updateAppointment();
                    }
                }
                else{
                    Toast.makeText(activity, "Please select a time!",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Marks the appointments tab as selected before the listener is attached, so that call starts
     * no navigation. Each tab opens its screen with no transition and finishes this one, including
     * the appointments tab, which leads to MYappointments.
     */
    private void bottomNavControlls() {
        navigation.setSelectedItemId(R.id.nav_appointments);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.nav_appointments:
                        Intent intentAppointments = new Intent(activity, MYappointments.class);
                        startActivity(intentAppointments);
                        overridePendingTransition(0, 0);
                        item.setChecked(true);
                        finish();
                        break;

                    case R.id.nav_home:
                        Intent intentHome = new Intent(activity, Home.class);
                        startActivity(intentHome);
                        overridePendingTransition(0, 0);
                        item.setChecked(true);
                        finish();
                        break;

                    case R.id.nav_profile:
                        Intent iprofile = new Intent(activity, ProfileUser.class);
                        startActivity(iprofile);
                        overridePendingTransition(0, 0);
                        item.setChecked(true);
                        finish();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Fetches the free slots for one day. Date, business id and service id go in the request map,
     * with language and service id repeated in the query. Results replace the time adapter; the
     * stylist list is left as it was.
     */
    private void getTimeSlote(String date, String id) {
        // Hides the list and empty text while loading; every completed path below hides the
        // spinner again.
        showTimeProgress();
        HashMap<String, String> param = new HashMap<>();
        param.put("date", date);
        param.put("bus_id", modelAppmnt.getAppointment().getBus_id());
        param.put("service_id", id);
        Call<TimeResponse> call = Ui.getTimeSlote(param, "api/get_time_slot?lang=" + language + "&service_id=" + id);
        call.enqueue(new Callback<TimeResponse>() {
            @Override
            public void onResponse(Call<TimeResponse> call, Response<TimeResponse> response) {
                Log.w("Time_RESPONSE", "<==" + response.code());
                // When the status is not successful or the body's response flag is false, only the
                // spinner is hidden, which leaves both the list and the empty text hidden.
                if (response.isSuccessful()) {
                    if (response.body().isResponse()) {
                        if (response.body().getData() != null) {
                            // The morning list becomes the working list and the afternoon and
                            // evening slots are appended to it. Slots are therefore shown in day order.
                            timeModelArray = response.body().getData().getTimeSlotsMorning();
                            timeModelArray.addAll(response.body().getData().getTimeSlotsAfternoon());
                            timeModelArray.addAll(response.body().getData().getTimeSlotsEvening());

                            if (!CommonUtils.isArrayListEmpty(timeModelArray)) {
                                empty_time_text.setVisibility(View.GONE);
                                recyclerView_time.setVisibility(View.VISIBLE);
                                // A new adapter each load means its selectedPosition starts at -1,
                                // with nothing tapped.
                                adapterTime = new AdapterTimeChng(timeModelArray, date_selected, ChangeAppointments.this);
                                recyclerView_time.setAdapter(adapterTime);
                            } else {
                                empty_time_text.setVisibility(View.VISIBLE);
                                recyclerView_time.setVisibility(View.GONE);
                            }
                        } else {
                            recyclerView_time.setVisibility(View.GONE);
                            empty_time_text.setVisibility(View.VISIBLE);
                        }
                    }
                }
                progressTime.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<TimeResponse> call, Throwable t) {
                // Network or parse failures show the empty text, just as a day with no slots does.
                Log.e("Time_ERROR", "<==" + t.getMessage());
                recyclerView_time.setVisibility(View.GONE);
                empty_time_text.setVisibility(View.VISIBLE);
                progressTime.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loading state for the slot row; getTimeSlote's callbacks undo it.
     */
    private void showTimeProgress() {
        recyclerView_time.setVisibility(View.GONE);
        empty_time_text.setVisibility(View.GONE);
        progressTime.setVisibility(View.VISIBLE);
    }

    /**
     * Renders the day's slots as 12-hour labels and tracks one tapped slot. Tapping a slot writes
     * it to the summary row and starts the stylist load for that slot.
     */
    class AdapterTimeChng extends RecyclerView.Adapter<AdapterTimeChng.MyViewHolder> {

        private ArrayList<TimeSlots> timeModelArray;
        /**
         * -1 means no slot tapped yet; at most one position is highlighted at a time.
         */
        private int selectedPosition = -1;
        /**
         * Captured when the slot response arrives; stylers are requested for this date.
         */
        private String date_selected;
        private Context context;

        public AdapterTimeChng(ArrayList<TimeSlots> timeModelArray, String date_selected, Context context) {
            this.timeModelArray = timeModelArray;
            this.date_selected = date_selected;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_view, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(v);
            return myViewHolder;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView _time;

            public MyViewHolder(View view) {
                super(view);
                this._time = view.findViewById(R.id.time_select);
            }
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final TimeSlots model = timeModelArray.get(position);
            // Colours are reset first because a recycled view may still carry the highlight from
            // another position.
            holder._time.setTextColor(context.getResources().getColor(R.color.gold));
            holder._time.setBackgroundResource(R.drawable.et_signup);
            if (selectedPosition == position) {
                holder._time.setBackgroundColor(context.getResources().getColor(R.color.selected_color));
                holder._time.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder._time.setTextColor(context.getResources().getColor(R.color.gold));
                holder._time.setBackgroundResource(R.drawable.et_signup);
            }
            // Highlight the appointment's current time once
            if(!isTime_Preselected) {
                String time = DateTimeUtils.get24HrTime(modelAppmnt.getAppointment().getStart_time());
                if (time.equals(model.getSlot())) {
                    holder._time.setBackgroundColor(context.getResources().getColor(R.color.selected_color));
                    holder._time.setTextColor(context.getResources().getColor(R.color.white));
                    isTime_Preselected = true;
                }
            }
            // Slot text is shown in 12-hour form; the same form is written to the row on tap, and
            // submit converts it back.
            holder._time.setText(DateTimeUtils.get12HrTime(model.getSlot()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured position is stored and the whole list rebound so the previous
                    // highlight clears.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    service_selected_time.setText(DateTimeUtils.get12HrTime(model.getSlot()));
                    // A new slot drops any earlier stylist, so the row falls back to anyone ("0")
                    // until one is picked.
                    person_name.setText(getString(R.string.anyone_capse));
                    personId.setText("0");
                    // Load All stylers
                    getStylers(date_selected, model.getSlot(), modelAppmnt.getAppointment().getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            if (CommonUtils.isArrayListEmpty(timeModelArray)) {
                return 0;
            } else {
                return timeModelArray.size();
            }
        }
    }

    /**
     * Loads the stylists available at one date and slot. The response holds stylers as a map keyed
     * by number strings; the keys are sorted numerically, each value becomes a ModelStylers, and
     * the result is shown through a new AdapterStylerChng.
     */
    public void getStylers(String date, String time, String servies_id) {
        showStylerProgress();
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("lang", language);
        postMap.put("date", date);
        postMap.put("time", time);
        Call<ResponseStylers> call = Ui.postStylers(postMap, "api/get_stylers?lang=" + language + "&bus_id=" + modelAppmnt.getAppointment().getBus_id() + "&service_id=" + servies_id + "&date=" + date + "&time=" + time);
        call.enqueue(new Callback<ResponseStylers>() {
            @Override
            public void onResponse(Call<ResponseStylers> call, Response<ResponseStylers> response) {
                Log.w("STYLERS_APP_RESPONSE", "<==" + response.code());
                if (response.isSuccessful()) {
                    // Both lists are cleared first so repeated slot taps do not stack earlier
                    // results.
                    intArray.clear();
                    modelStylersArray.clear();
                    // Collect the stylers' numeric keys
                    for (Map.Entry<String, Object> entry : response.body().getData().getStylers().entrySet()) {
                        // Add to array
                        intArray.add(Integer.parseInt(entry.getKey()));
                    }
                    // Sort the list
                    Collections.sort(intArray, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer count1, Integer count2) {
                            // Numeric order: keys "10", "2" and "1" come out as 1, 2, 10, where
                            // string order would give 1, 10, 2. Every key must parse as an
                            // integer.
                            return count1.compareTo(count2);
                        }
                    });
                    Log.w("SORTED", "<== " + intArray.toString());
                    // Listing sorted
                    for (int i = 0; i < intArray.size(); i++) {
                        // Each sorted key is turned back into its string to look up the entry, and
                        // the map value is wrapped in a JSONObject for field access.
                        JSONObject jsonObject = new JSONObject((Map) response.body().getData().getStylers().get(intArray.get(i).toString()));
                        // Entries without an id are skipped.
                        if (jsonObject.has("id")) {
                            try {
                                String id = jsonObject.getString("id");
                                String bus_id = jsonObject.getString("bus_id");
                                String user_id = jsonObject.getString("user_id");
                                String mobile_no = jsonObject.getString("mobile_no");
                                String photo = jsonObject.getString("photo");
                                String working_hours = jsonObject.getString("working_hours");
                                // These values are discarded, but getString still throws
                                // JSONException when a field is absent, so a styler missing any
                                // field read here is dropped by the catch below.
                                jsonObject.getString("date_created");
                                jsonObject.getString("date_updated");
                                jsonObject.getString("date_deleted");
                                String name = jsonObject.getString("name");
                                String designation = jsonObject.getString("designation");
                                String photo_url = jsonObject.getString("photo_url");
                                Log.w("VALUES", name + " Id : " + id);
                                modelStylersArray.add(new ModelStylers(id, bus_id, user_id, mobile_no, photo, working_hours, name, designation, photo_url));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Checks
                    if (!CommonUtils.isArrayListEmpty(modelStylersArray)) {
                        empty_styler_text.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter = new AdapterStylerChng(modelStylersArray, ChangeAppointments.this);
                        recyclerView.setAdapter(adapter);

                    } else {
                        empty_styler_text.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                // On an unsuccessful status only the spinner is hidden; the list and empty text
                // stay hidden from showStylerProgress.
                progressStyler.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseStylers> call, Throwable t) {
                Log.e("STYLERS_APP_ERROR", "<==" + t.getMessage());
                // A failure shows the empty text, the same as an empty result.
                showEmptyStyler();
            }
        });
    }

    /**
     * Shows stylists as cards with name, designation and photo, and marks one with a check image.
     * A tap writes the stylist's name and id into the summary row, and submit then sends that id
     * as employee_id.
     */
    class AdapterStylerChng extends RecyclerView.Adapter<AdapterStylerChng.ViewHolder> {

        private int selectedPosition = -1;
        private ArrayList<ModelStylers> modelStylersArray;
        private Context context;

        public AdapterStylerChng(ArrayList<ModelStylers> modelStylersArray, Context context) {
            this.modelStylersArray = modelStylersArray;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_info, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final ModelStylers model = modelStylersArray.get(position);
            // The check image is brought to the front so it draws over the card, then hidden by
            // default for recycled views.
            holder.imageView_selected.bringToFront();
            holder.imageView_selected.setVisibility(View.GONE);
            if (selectedPosition == position) {
                holder.imageView_selected.setVisibility(View.VISIBLE);
            }
            else{
                holder.imageView_selected.setVisibility(View.GONE);
            }
            // Highlight the styler preselected in BookAppointment once
            if(BookAppointment.tv_id != null ) {
                if (BookAppointment.isStyler_Preselected) {
                    if (BookAppointment.tv_id.getText().toString().equals(model.getId())) {
                        holder.imageView_selected.setVisibility(View.VISIBLE);
                        BookAppointment.isStyler_Preselected = false;
                    }
                }
            }
            holder.tv_name.setText(model.getName());
            holder.descrip.setText(model.getDesignation());
            // Glide shows the default avatar while the photo loads and if it fails.
            Glide.with(context).load(model.getPhoto_url()).centerCrop().placeholder(R.drawable.useravatar).error(R.drawable.useravatar).into(holder.imageView);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One selection at a time: the position is stored and every card rebound.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    person_name.setText(model.getName());
                    personId.setText(model.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            if (CommonUtils.isArrayListEmpty(modelStylersArray)) {
                return 0;
            } else {
                return modelStylersArray.size();
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_name, descrip;
            private CircleImageView imageView;
            private CardView cardView;
            private ImageView imageView_selected;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_name = itemView.findViewById(R.id.tv_name);
                descrip = itemView.findViewById(R.id.descrip);
                imageView = itemView.findViewById(R.id.imageView23);
                cardView = itemView.findViewById(R.id.cv_appoint_cardview);
                imageView_selected = itemView.findViewById(R.id.selected_image_view);
            }
        }
    }

    private void showStylerProgress() {
        recyclerView.setVisibility(View.GONE);
        empty_styler_text.setVisibility(View.GONE);
        progressStyler.setVisibility(View.VISIBLE);
    }

    /**
     * Used at start-up and when a stylist request fails.
     */
    private void showEmptyStyler() {
        progressStyler.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        empty_styler_text.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the new date, 24-hour start time and employee id together with the booking's business,
     * service and order ids. The non-cancelable dialog blocks input until a response, and every
     * branch dismisses it.
     */
    private void updateAppointment() {

        progress.setMessage(getString(R.string.please_wait));
        progress.setCancelable(false);
        progress.show();

        // Map
        Map<String, String> nameValuePairs = new HashMap<>();
        nameValuePairs.put("bus_id", modelAppmnt.getAppointment().getBus_id());
        nameValuePairs.put("user_id", user_id);
        nameValuePairs.put("appointment_date", date_selected);
        // The row holds 12-hour text, so it is converted back to the 24-hour form the slots came
        // in.
        nameValuePairs.put("start_time", DateTimeUtils.get24HrTime(new_time));
        nameValuePairs.put("services", modelAppmnt.getAppointment().getId());
        // "0" when anyone is selected.
        nameValuePairs.put("employee_id", new_staff);
        nameValuePairs.put("order_id", modelAppmnt.getAppointment().getOrder_id());
        // Log
        Log.e("TimeSl" , new_time + "\n" + modelAppmnt.getAppointment().getBus_id() + "\n" + user_id + "\n" +
        date_selected + "\n" + user_phone + "\n" + user_email + " " + user_fullName + "\n" +
                new_time + "\n" + modelAppmnt.getAppointment().getId() + "\n" + new_staff + "\n" + modelAppmnt.getAppointment().getOrder_id());

        Call<ChangeApmntResp> call = Ui.changeAppointment(nameValuePairs, "api/change_appointment?lang=" + language + "&=1");
        call.enqueue(new Callback<ChangeApmntResp>() {
            @Override
            public void onResponse(Call<ChangeApmntResp> call, Response<ChangeApmntResp> response) {
                Log.w("CHG_APPOIN_RESPONSE", "<==" + response.code());
                // Success needs a 2xx status, a true response flag and a non-empty data list; a
                // true flag with no data gets the same alert as an unavailable date and time.
                if (response.isSuccessful() && response.body().isResponse()) {
                    if (!CommonUtils.isArrayListEmpty(response.body().getData())) {
                        Log.w("ENTERED", "Yes");
                        response.body().getData().get(0).getOrder_id();
                        // Alert
                        showSuccessAlert();
                        progress.dismiss();
                    } else {
                        progress.dismiss();
                        // Alert
                        CommonUtils.commonAlert(activity, getString(R.string.failed), getString(R.string.select_another_date_time));
                    }
                } else {
                    progress.dismiss();
                    // Retrofit gives a null body for error statuses, so the generic message is
                    // used then; a 2xx body with a false flag supplies its own error text.
                    String error = response.body() != null ? response.body().getError() : getString(R.string.select_another_date_time);
                    CommonUtils.commonAlert(activity, getString(R.string.failed), error);
                }
            }

            @Override
            public void onFailure(Call<ChangeApmntResp> call, Throwable t) {
                Log.e("CHG_APPOIN_ERROR", "<==" + t.getMessage());
                progress.dismiss();
                // Alert
                CommonUtils.commonAlert(activity, getString(R.string.failed), getString(R.string.select_another_date_time));
            }
        });
    }

    /**
     * Builds the single summary row for the booking and keeps four of its views in fields:
     * personId, person_name, service_selected_time and service_selected_date. Those views hold the
     * screen's selection state, are read by submit and written by the calendar and both adapters,
     * so this runs before any of them.
     */
    private void addView(Model_Nextapnt appointModels) {

        // Create a new row to be added.
        final View rowView = LayoutInflater.from(activity).inflate(R.layout.add_service_custom, container, false);
        RelativeLayout relativeLayout = rowView.findViewById(R.id.relative_layout_click);
        final TextView servicesId = rowView.findViewById(R.id.service_id);
        TextView serviceName = rowView.findViewById(R.id.service_name_txt);
        final TextView priceTag = rowView.findViewById(R.id.price_tag);
        CircleImageView personImage = rowView.findViewById(R.id.person_image);
        personId = rowView.findViewById(R.id.styler_id);
        // Layout Binds
        person_name = rowView.findViewById(R.id.person_name);
        service_selected_time = rowView.findViewById(R.id.service_selected_time);
        service_selected_date = rowView.findViewById(R.id.service_selected_date);
        ImageButton imgButton = rowView.findViewById(R.id.delete_view);
        // The delete button is hidden, so this row stays for the whole screen.
        imgButton.setVisibility(View.GONE);
        servicesId.setText(appointModels.getAppointment().getId());
        serviceName.setText(appointModels.getAppointment().getApp_name());
        priceTag.setText(appointModels.getAppointment().getPayment_amount());
        // An empty start time leaves the time blank; otherwise it is shown in 12-hour form.
        service_selected_time.setText(TextUtils.isEmpty(appointModels.getAppointment().getStart_time()) ? "" : DateTimeUtils.get12HrTime(appointModels.getAppointment().getStart_time()));
        // An empty stylist name shows "anyone".
        person_name.setText(TextUtils.isEmpty(appointModels.getEmployee().getName_en()) ? getString(R.string.anyone_capse) : appointModels.getEmployee().getName_en());
        // Starts as "0" (anyone) whatever the booking's employee, so a submit with unchanged date
        // and time still counts as a change when the original employee id is not "0".
        personId.setText("0");
        service_selected_date.setText(appointModels.getAppointment().getAppointment_date());

        // Image Loader
        Glide.with(this).load(R.drawable.useravatar).centerCrop().placeholder(R.drawable.useravatar).error(R.drawable.useravatar).into(personImage);
        // On click
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Set some ID
        rowView.setId(view_id);
        view_id++;
        // Add the new row.
        parent_layout.addView(rowView);
    }

    /**
     * Non-cancelable, so only OK closes it. OK returns RESULT_OK with result=success to the caller
     * and finishes.
     */
    private void showSuccessAlert() {

        new iOSDialogBuilder(activity)
                .setTitle(getString(R.string.success))
                .setSubtitle(getString(R.string.apmnt_changed_success_msg))
                .setCancelable(false)
                .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        // Result callback
                        Intent intent = new Intent();
                        intent.putExtra("result", "success");
                        setResult(RESULT_OK, intent);
                        // Finish Activity
                        finish();
                    }
                }).build().show();
    }
}
