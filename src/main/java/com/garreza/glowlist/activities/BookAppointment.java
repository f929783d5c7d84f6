/*
 * Runs the booking screen for one or more services at a business. It starts with one service row
 * built from the intent extras, loads time slots for a date, then loads stylers for the chosen
 * date, time and service, and can check a coupon code. Each service row is an inflated view in
 * parent_layout, and its TextViews hold that row's data. The pay button later reads those
 * TextViews back into one PayDatas. The activity also shares state through static fields: the row
 * views here and the styler choice in AdapterStyler. Extra services come back from
 * SalonDetailsActivity through onActivityResult, and once a time has been picked the second
 * service locks the date and time for all rows.
 */
package com.garreza.glowlist.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.adapter_classes.AdapterStyler;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.model_classes.CouponResponse;
import com.garreza.glowlist.model_classes.Recycler.InfoModel;
import com.garreza.glowlist.model_classes.Recycler.ModelStylers;
import com.garreza.glowlist.model_classes.Recycler.Model_Services;
import com.garreza.glowlist.model_classes.Recycler.PayDatas;
import com.garreza.glowlist.model_classes.Recycler.SaloonDetail;
import com.garreza.glowlist.model_classes.Recycler.Schedule;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BookAppointment extends AppCompatActivity {

    /**
     * Kept as the Context for alerts, dialogs, toasts, layout inflation and intents that need an
     * Activity rather than the application context.
     */
    private Activity activity=this;
    /**
     * Matched in onActivityResult so that only the result of the add-more-service launch adds a
     * new row.
     */
    private static final int ACTIVITY_REQUEST_CODE = 1;
    private Userinterface Ui;
    private Retrofit retrofit ;
    private AdapterStyler adapter;
    /**
     * Static, so these outlive this instance. person_name, personId, service_selected_date and
     * service_selected_time are reassigned by each addView call, so they always point at the
     * newest row. setViewClicked points the tv_* fields at the row last tapped, and
     * disableEditFunction and onDestroy set them to null.
     */
    public static TextView person_name,personId,service_selected_date,service_selected_time, tv_date, tv_id, tv_name, tv_time;
    private RecyclerView recyclerView, recyclerView_time;
    private BottomNavigationView navigation;
    /**
     * date_selected starts as today from DateTimeUtils, then takes the calendar's unpadded
     * year-month-day form. common_time is the slot picked last and shared by every row; it stays
     * null until a slot is tapped and goes back to null when the date changes.
     */
    private String common_time,date_selected,business_id,business_name;
    public static boolean isStyler_Preselected;
    private Model_Services modelServices ;
    /**
     * Gets one service id per addView call. It is static and cleared in both onCreate and
     * onDestroy, so each screen starts with an empty list.
     */
    public static ArrayList<String> selectedArray =new ArrayList<>();
    /**
     * Rebuilt on each styler response: intArray gets the response's numeric keys, sorted, and
     * modelStylersArray gets the stylers in that key order.
     */
    private ArrayList<ModelStylers> modelStylersArray=new ArrayList<>();
    private ArrayList<Integer> intArray=new ArrayList<>();
    /**
     * Replaced on every time-slot response, together with a new AdapterTime built over it.
     */
    private ArrayList<TimeSlots> timeModelArray=new ArrayList<>();
    private AdapterTime adapterTime;
    private Button bt_paynow,addMoreButton;
    private TextView empty_time_text,empty_styler_text;
    private ProgressBar progressTime,progressStyler,couponProgress;
    public static NestedScrollView scrollView;
    private LinearLayout parent_layout;
    private ViewGroup container;
    private RelativeLayout layout_add_more,calander_layout;
    private CalendarView calendarView;
    /**
     * True until a second service is added while a time is picked. When false, calendar changes
     * snap back and slot taps only disable the tapped item.
     */
    private boolean isDateTimeClickable=true;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    /**
     * Next id to give a new row. Row ids are kept equal to their child index in parent_layout,
     * which the tap and delete handlers rely on.
     */
    private int view_id=0;
    /**
     * Recomputed from zero on each pay tap as the sum of every row's price text.
     */
    private int total_price=0;
    private InfoModel infoModel;
    private SaloonDetail salonDetails;
    private Schedule modelSchedule;
    /**
     * Holds the code from the last successful coupon lookup and becomes "" on any failure. This
     * value, not the typed text, goes into PayDatas.
     */
    private String user_id,user_email, language,CouponCodeData="";
    private TextView write_note,coupon_title,coupon_discount;
    private EditText couponEdt;
    private Button submitCoupon;
    private LinearLayout couponDetailLayout;

    /**
     * The pay tap disables the button before it starts the payment or sign-in screen, so coming
     * back here allows another attempt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bt_paynow.setEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_appointment);
        // selectedArray is static and survives earlier instances, so it is emptied before the
        // first row adds its id.
        selectedArray.clear();
        // The "Registration" preferences give the language used in every request URL and the user
        // fields that decide between payment and sign-in.
        pref = this.getSharedPreferences("Registration", Context.MODE_PRIVATE);
        editor = pref.edit();
        language = pref.getString("language", null);
        user_id= pref.getString("user_id", null);
        user_email= pref.getString("user_email", null);

        // The extras give the first service and the business data that addMoreService passes on.
        // modelServices.getId() is used for the first slot request below.
        if (getIntent().getExtras() != null) {
            modelServices = getIntent().getParcelableExtra("model_Services");
            business_id = getIntent().getExtras().getString("business_id");
            business_name = getIntent().getExtras().getString("business_name");
            infoModel = getIntent().getParcelableExtra("info_model");
            salonDetails = getIntent().getParcelableExtra("saloon_info");
            modelSchedule = getIntent().getParcelableExtra("schedule");
        }

        // One Retrofit interface instance serves the coupon, styler and time-slot requests.
        retrofit= ServiceGenerator.builder.build();
        Ui= retrofit.create(Userinterface.class);

        calander_layout = findViewById(R.id.calander_layout);
        addMoreButton = findViewById(R.id.add_btn);
        write_note = findViewById(R.id.right_note_txt);

        navigation = findViewById(R.id.bottomNavigationView);
        recyclerView =  findViewById(R.id.recyclerView_book);
        recyclerView_time = findViewById(R.id.time_recyclerview);

        bt_paynow = findViewById(R.id.bt_paynow);
        empty_time_text = findViewById(R.id.empty_time_text);
        empty_styler_text = findViewById(R.id.empty_styler_text);
        progressTime = findViewById(R.id.time_loading_progress);

        couponEdt = findViewById(R.id.coupon_code_editText);
        submitCoupon = findViewById(R.id.couponButton);
        couponProgress = findViewById(R.id.coupon_progress);
        coupon_title = findViewById(R.id.coupon_title);
        coupon_discount = findViewById(R.id.coupon_discount);
        couponDetailLayout = findViewById(R.id.couponDetailLayout);

        // The button stays disabled while a lookup is in flight, and both callbacks enable it
        // again. An empty code only shows a toast and sends nothing.
        submitCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String couponCode=couponEdt.getText().toString();
                if (!TextUtils.isEmpty(couponCode)){
                    submitCoupon.setEnabled(false);
                    getCouponApi(couponCode);
                }else {
                    toastMsg(getString(R.string.plz_enter_coupon_code));
                }
            }
        });

        progressStyler = findViewById(R.id.progressStyler);

        parent_layout = findViewById(R.id.parent_layout);
        layout_add_more = findViewById(R.id.layout_add_more);
        // Today's date is the starting date: the first row displays it and the first slot request
        // uses it.
        date_selected = DateTimeUtils.getTodaysDateIn_YYYY_MM_DD();
        Log.w("DateSelected_first",date_selected);

        // Runs after parent_layout and date_selected are set, because addView adds into that
        // layout and writes the date into the row. common_time is still null, so the first row
        // shows no time.
        addView(modelServices);

        layout_add_more.setOnClickListener(v -> addMoreService());

        addMoreButton.setOnClickListener(view -> addMoreService());

        findViewById(R.id.back_button_app).setOnClickListener(v -> finish());
        scrollView = findViewById(R.id.scrollview_appointment);
        calendarView = findViewById(R.id.calendarView);
        // The minimum date is now minus one second, so today can still be picked while earlier
        // days are blocked.
        calendarView.setSelectedDateVerticalBar(R.color.selected_color);
        calendarView.setMinDate(System.currentTimeMillis() - 1000);
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                // When locked, the else branch sets the calendar back to date_selected, so the
                // date shown never drifts from the booking's date.
                if (isDateTimeClickable) {
                    // Stops the enclosing scroll view from taking the touch while the calendar is
                    // being used.
                    scrollView.requestDisallowInterceptTouchEvent(true);
                    // The month from CalendarView is zero-based, so 1 is added, and the parts are
                    // not zero-padded: 5 March 2024 gives "2024-3-5".
                    date_selected = year + "-" + ((month + 1)) + "-" + dayOfMonth;
                    Log.w("DateSelected", date_selected);

                    // A new date makes each row's time and styler out of date, so every row gets
                    // the new date, an empty time and the "anyone" styler with id "0".
                    if (parent_layout != null) {
                            for (int i = 0; i < parent_layout.getChildCount(); i++) {
                                ((TextView) parent_layout.getChildAt(i).findViewById(R.id.service_selected_time)).setText("");
                                ((TextView) parent_layout.getChildAt(i).findViewById(R.id.service_selected_date)).setText(date_selected);
                                ((TextView) parent_layout.getChildAt(i).findViewById(R.id.person_name)).setText(getString(R.string.anyone_capse));
                                ((TextView) parent_layout.getChildAt(i).findViewById(R.id.styler_id)).setText("0");
                            }
                    }

                    // The shared styler choice in AdapterStyler is reset to match the rows.
                    AdapterStyler.common_stylerName = getString(R.string.anyone_capse);
                    AdapterStyler.common_stylerId = "0";
                    // The rows' time was wiped above, so no time is picked any more.
                    common_time = null;
                    // Stylers depend on a time, so their list stays empty until a slot is picked.
                    // Slots are reloaded for the latest service's id.
                    showEmptyStyler();
                    getTimeSlote(date_selected, modelServices.getId());
                }else{
                    calendarView.setDate(DateTimeUtils.convertDateToMillis(date_selected));
                }
            }
        });

        // Stylers scroll horizontally in two rows; time slots scroll horizontally in a single row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getApplicationContext(), 1);
        gridLayoutManager1.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView_time.setLayoutManager(gridLayoutManager1);

        // Same start state as after a date change: empty styler list, slots loading for today.
        showEmptyStyler();
        getTimeSlote(date_selected, modelServices.getId());

        // Each row's name, service name, service id and styler id are appended in row order, each
        // followed by a comma. For example, two rows with styler ids 0 and 12 give "0,12,".
        bt_paynow.setOnClickListener(v -> {

            StringBuilder sperson_id = new StringBuilder();
            StringBuilder sPerson_name = new StringBuilder();
            StringBuilder service_name = new StringBuilder();
            StringBuilder service_id = new StringBuilder();
            total_price = 0;

            if (parent_layout != null && parent_layout.getChildCount() != 0) {
                for (int i = 0; i < parent_layout.getChildCount(); i++) {
                    sPerson_name.append(((TextView) parent_layout.getChildAt(i).findViewById(R.id.person_name)).getText().toString() + ",");
                    service_name.append(((TextView) parent_layout.getChildAt(i).findViewById(R.id.service_name_txt)).getText().toString() + ",");
                    service_id.append(((TextView) parent_layout.getChildAt(i).findViewById(R.id.service_id)).getText().toString() + ",");
                    sperson_id.append(((TextView) parent_layout.getChildAt(i).findViewById(R.id.styler_id)).getText().toString() + ",");
                    String price = ((TextView) parent_layout.getChildAt(i).findViewById(R.id.price_tag)).getText().toString();
                    // Empty prices are skipped. Rows priced "30" and "45" give 75, and a price
                    // text that is not an integer makes Integer.parseInt throw
                    // NumberFormatException.
                    if (!TextUtils.isEmpty(price)) {
                        total_price = total_price + Integer.parseInt(price);
                    }
                }

                Log.e("TOTAL_PRICE", "" + total_price);

                // The time comes from the newest row; a slot tap writes the same time into every
                // row.
                String time = service_selected_time.getText().toString();
                if (!TextUtils.isEmpty(time)) {
                    // Disabled to block a second launch until onResume enables it again.
                    bt_paynow.setEnabled(false);
                    // Both the stored user id and email must be present to go straight to payment.
                    // Otherwise SignIn gets the same PayDatas plus a "from_activity" marker.
                    if (pref.getString("user_id", null) != null && pref.getString("user_email", null) != null) {
                        Intent it = new Intent(getApplicationContext(), SelectPaymentMD.class);
                        it.putExtra("payment_datas", new PayDatas("BookAppointment",business_id,service_id.toString(),date_selected,time,sPerson_name.toString(),business_name,""+total_price,service_name.toString(),sperson_id.toString(),CouponCodeData,write_note.getText().toString()));
                        startActivity(it);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), SignIn.class);
                        intent.putExtra("payment_datas", new PayDatas("BookAppointment",business_id,service_id.toString(),date_selected,time,sPerson_name.toString(),business_name,""+total_price,service_name.toString(),sperson_id.toString(),CouponCodeData,write_note.getText().toString()));
                        intent.putExtra("from_activity", "BookAppointment");
                        startActivity(intent);
                    }

                } else {
                    // A missing time stops the booking with an alert; an empty row list does the
                    // same further down.
                    CommonUtils.commonAlert(activity,getString(R.string.alert), getString(R.string.please_select_a_time));
                }
            } else {
                CommonUtils.commonAlert(activity, getString(R.string.alert), getString(R.string.please_select_atleast_one_service));

            }
        });

        //bottom VIEW CODE===============================================================================================================
        navigation.setSelectedItemId(R.id.nav_home);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // Each tab opens its screen with no transition animation and finishes this one.
                // Returning false means the tapped item is not shown as selected.
                switch (menuItem.getItemId()) {
                    case R.id.nav_home:
                        Intent i = new Intent(BookAppointment.this, Home.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finish();
                        break;
                    case R.id.nav_appointments:
                        Intent in = new Intent(BookAppointment.this, MYappointments.class);
                        startActivity(in);
                        overridePendingTransition(0, 0);
                        finish();
                        break;
                    case R.id.nav_profile:
                        Intent iin = new Intent(BookAppointment.this, ProfileUser.class);
                        startActivity(iin);
                        overridePendingTransition(0, 0);
                        finish();
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Sends the business data back to SalonDetailsActivity with the add_more_service flag. The
     * chosen service comes back through onActivityResult under ACTIVITY_REQUEST_CODE.
     */
    private void addMoreService() {
        Intent in=new Intent(activity,SalonDetailsActivity.class);
        in.putExtra("info_model",infoModel);
        in.putExtra("saloon_info",salonDetails);
        in.putExtra("schedule",modelSchedule);
        in.putExtra("add_more_service",true);
        startActivityForResult(in,ACTIVITY_REQUEST_CODE);
    }

    /**
     * Looks up a coupon for this business and shows its title and discount. The progress indicator
     * and the submit button are restored in both callbacks.
     */
    private void getCouponApi(String couponCode){
        couponProgress.setVisibility(View.VISIBLE);
        HashMap<String,String> param=new HashMap<>();
        param.put("bus_id",business_id);
        param.put("coupon_code",couponCode);
        Log.w("coupon_bus_id",business_id);

        Ui.getCouponDetail(param,"api/get_coupon?lang="+language+"&="+"1").enqueue(new Callback<CouponResponse>() {
            @Override
            public void onResponse(Call<CouponResponse> call, Response<CouponResponse> response) {
                Log.w("COUPON_RESPONSE","<=="+response.code());
                // Needs a success status, a body and data together. The stored code is the one the
                // server returns.
                if (response.isSuccessful() && response.body() != null && response.body().getData()!=null){
                    couponDetailLayout.setVisibility(View.VISIBLE);
                    CouponCodeData=response.body().getData().getCoupon_code();
                    coupon_title.setText(response.body().getData().getTitle());
                    coupon_discount.setText(response.body().getData().getDiscount()+" "+response.body().getData().getDiscount_type());
                }else {
                    couponDetailLayout.setVisibility(View.GONE);
                    CouponCodeData="";
                    // An answer with no data shows the server's message and hides the coupon
                    // details; an error status has no body, and then no message.
                    if (response.body() != null) {
                        toastMsg(response.body().getMessage());
                    }
                }
                couponProgress.setVisibility(View.GONE);
                submitCoupon.setEnabled(true);
            }

            @Override
            public void onFailure(Call<CouponResponse> call, Throwable t) {
                Log.e("COUPON_ERROR","<=="+t.getMessage());
                // A network failure hides any coupon shown before and drops its code too.
                couponDetailLayout.setVisibility(View.GONE);
                CouponCodeData="";
                couponProgress.setVisibility(View.GONE);
                submitCoupon.setEnabled(true);
            }
        });
    }

    /**
     * Fetches the stylers free for a service at a date and time. It shows the styler progress
     * first and ends in the list, the empty text or, on an unsuccessful status, neither.
     */
    public void getStylers(String date, String time,String services_id) {

        showStylerProgress();

        HashMap<String, String> param = new HashMap<>();
        param.put("lang",language);
        param.put("date",date);
        param.put("time",time);

        Ui.postStylers(param,"api/get_stylers?lang="+language+"&bus_id="+business_id+"&service_id="+services_id+"&date="+date+"&time="+time).enqueue(new Callback<ResponseStylers>() {
            @Override
            public void onResponse(Call<ResponseStylers> call, Response<ResponseStylers> response) {
                Log.w("STYLERS_APP_RESPONSE", "<==" + response.body());
                // The stylers arrive as a map keyed by numeric strings. The keys are parsed and
                // sorted as integers so the list follows numeric order: keys "10" and "2" give 2
                // then 10, where string order would give "10" first.
                if (response.isSuccessful()) {

                    intArray.clear();
                    modelStylersArray.clear();
                    for (Map.Entry<String, Object> entry : response.body().getData().getStylers().entrySet()) {
                        // A key that is not numeric makes Integer.parseInt throw here.
                        intArray.add(Integer.parseInt(entry.getKey()));
                    }

                    Collections.sort(intArray, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer o1, Integer o2) {
                            return o1.compareTo(o2);
                        }
                    });

                    Log.w("SORTED","<== "+intArray.toString());
                    for (int i = 0; i < intArray.size(); i++) {

                        // Each value is a map, wrapped in a JSONObject to read its fields. Entries
                        // without "id" are skipped. A missing field makes getString throw
                        // JSONException, which is caught, so only that styler is dropped.
                        JSONObject jsonObject =new JSONObject((Map) response.body().getData().getStylers().get( String.valueOf(intArray.get(i))));

                        if (jsonObject.has("id")) {
                            try {

                                String id = jsonObject.getString("id");
                                String bus_id = jsonObject.getString("bus_id");
                                String user_id = jsonObject.getString("user_id");
                                String mobile_no = jsonObject.getString("mobile_no");
                                String photo = jsonObject.getString("photo");
                                String working_hours_new = jsonObject.getString("working_hours");
                                String date_created = jsonObject.getString("date_created");
                                String date_updated = jsonObject.getString("date_updated");
                                String date_deleted = jsonObject.getString("date_deleted");
                                String styler_name = jsonObject.getString("name");
                                String designation = jsonObject.getString("designation");
                                String image_url = jsonObject.getString("photo_url");
                                Log.w("VALUES",styler_name + " Id : " + id);
                                modelStylersArray.add(new ModelStylers(id, bus_id, user_id, mobile_no, photo, working_hours_new, styler_name,designation,image_url));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // A new AdapterStyler is set for each response; an empty result shows the
                    // empty-styler text.
                    if (!CommonUtils.isArrayListEmpty(modelStylersArray)) {
                        empty_styler_text.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter = new AdapterStyler(modelStylersArray, BookAppointment.this,true);
                        recyclerView.setAdapter(adapter);
                    } else {
                        empty_styler_text.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                progressStyler.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseStylers> call, Throwable t) {
                Log.e("STYLERS_APP_ERROR","<=="+t.getMessage());
                // A network failure shows the empty-styler text and hides the progress.
                showEmptyStyler();
            }
        });
    }


    /**
     * Fetches the slots for a date and service, joins the morning, afternoon and evening lists in
     * that order, and shows them in a new AdapterTime.
     */
    private void getTimeSlote(String date, String service_id) {

        showTimeProgress();

        HashMap<String, String> param = new HashMap<>();
        param.put("date",date);
        param.put("bus_id",business_id);
        param.put("service_id",service_id);

        Ui.getTimeSlote(param,"api/get_time_slot?lang="+language+"&service_id="+service_id).enqueue(new Callback<TimeResponse>() {
            @Override
            public void onResponse(Call<TimeResponse> call, Response<TimeResponse> response) {
                Log.w("Time_RESPONSE", "<==" + response.code());
                if (response.isSuccessful() && response.body().isResponse()) {

                    if (response.body().getData()!=null) {
                        // Afternoon and evening are appended to the list object returned for
                        // morning, so list positions run morning first.
                        timeModelArray = response.body().getData().getTimeSlotsMorning();
                        timeModelArray.addAll(response.body().getData().getTimeSlotsAfternoon());
                        timeModelArray.addAll(response.body().getData().getTimeSlotsEvening());

                        if (!CommonUtils.isArrayListEmpty(timeModelArray)) {
                            empty_time_text.setVisibility(View.GONE);
                            recyclerView_time.setVisibility(View.VISIBLE);
                            // The adapter takes a fresh selection state, so no slot is highlighted
                            // after a reload.
                            adapterTime = new AdapterTime(timeModelArray, date_selected, BookAppointment.this);
                            recyclerView_time.setAdapter(adapterTime);
                        } else {
                            empty_time_text.setVisibility(View.VISIBLE);
                            recyclerView_time.setVisibility(View.GONE);
                        }
                    }else {
                        // A successful answer with no data shows the empty-time text.
                        recyclerView_time.setVisibility(View.GONE);
                        empty_time_text.setVisibility(View.VISIBLE);
                    }
                }
                progressTime.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<TimeResponse> call, Throwable t) {
                Log.e("Time_ERROR","<=="+t.getMessage());
                recyclerView_time.setVisibility(View.GONE);
                empty_time_text.setVisibility(View.VISIBLE);
                progressTime.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Inner class, so its clicks read and write the activity's fields (lock flag, rows,
     * common_time) and call getStylers.
     */
    class AdapterTime extends RecyclerView.Adapter<AdapterTime.MyViewHolder> {
        private ArrayList<TimeSlots> timeModelArray;
        private String date_selected;
        /**
         * -1 means no slot is highlighted.
         */
        private int selectedPosition = -1; // Track the selected position
        private Context context;

        public AdapterTime(ArrayList<TimeSlots> timeModelArray, String date_selected, Context context) {
            this.timeModelArray = timeModelArray;
            this.date_selected = date_selected;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.time_view, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            // Each bind starts from the default style because a recycled holder may still carry
            // the highlight of another position.
            final TimeSlots timeModal = timeModelArray.get(position);

            //set default textview
            holder._time.setTextColor(context.getResources().getColor(R.color.gold));
            holder._time.setBackgroundResource(R.drawable.et_signup);

            if (selectedPosition == position) {
                holder._time.setBackgroundColor(context.getResources().getColor(R.color.selected_color));
                holder._time.setTextColor(context.getResources().getColor(R.color.white));

            }else {
                holder._time.setTextColor(context.getResources().getColor(R.color.gold));
                holder._time.setBackgroundResource(R.drawable.et_signup);
            }
            // Booked slots are hidden with GONE but keep their position in the list.
            if (!timeModal.isIs_booked()) {
                holder._time.setText(timeModal.getSlot());
                holder._time.setVisibility(View.VISIBLE);
            }else {
                holder._time.setVisibility(View.GONE);
            }

            // A tap highlights this slot, writes it into every row, resets each row's styler to
            // "anyone" with id "0", stores it as common_time and loads stylers. The slot text is
            // sent as is, while setViewClicked converts the time with get24HrTime first.
            holder.itemView.setOnClickListener(v -> {
                if (isDateTimeClickable) {
                    // Update the selected position
                    selectedPosition = position;
                    // Notify the adapter that the data has changed
                    notifyDataSetChanged();

                    service_selected_time.setText(timeModal.getSlot());
                    if (parent_layout != null && parent_layout.getChildCount() != 0) {
                        for (int i = 0; i < parent_layout.getChildCount(); i++) {
                            ((TextView) parent_layout.getChildAt(i).findViewById(R.id.service_selected_time)).setText(timeModal.getSlot());
                            ((TextView) parent_layout.getChildAt(i).findViewById(R.id.person_name)).setText(getString(R.string.anyone_capse));
                            ((TextView) parent_layout.getChildAt(i).findViewById(R.id.styler_id)).setText("0");
                        }
                    }
                    AdapterStyler.common_stylerName = getString(R.string.anyone_capse);
                    AdapterStyler.common_stylerId = "0";
                    common_time = timeModal.getSlot();
                    getStylers(date_selected, timeModal.getSlot(), modelServices.getId());
                }else {
                    // While date and time are locked, a tap only disables the tapped item.
                    holder.itemView.setEnabled(false);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Returns 0 whenever CommonUtils reports the list as empty.
            if (CommonUtils.isArrayListEmpty(timeModelArray)) {
                return 0;
            } else {
                return timeModelArray.size();
            }
        }

        /**
         * Caches the slot TextView so each bind skips the view lookup.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView _time;

            public MyViewHolder(View itemView) {
                super(itemView);
                this._time = itemView.findViewById(R.id.time_select);

            }
        }
    }



    /**
     * Each of these three helpers shows one of list, empty text or progress for its section and
     * hides the others.
     */
    private void showTimeProgress(){
        recyclerView_time.setVisibility(View.GONE);
        empty_time_text.setVisibility(View.GONE);
        progressTime.setVisibility(View.VISIBLE);
    }

    private void showStylerProgress(){
        recyclerView.setVisibility(View.GONE);
        empty_styler_text.setVisibility(View.GONE);
        progressStyler.setVisibility(View.VISIBLE);
    }

    private void showEmptyStyler(){
        progressStyler.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        empty_styler_text.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one service row and appends it to parent_layout. The static row fields are pointed at
     * it, the row is filled from the service and the shared date and time, and its delete and tap
     * handlers are wired up.
     */
    private void addView(Model_Services modelServices) {
       View add_service_view = LayoutInflater.from(activity).
                inflate(R.layout.add_service_custom, container, false);
        RelativeLayout relativeLayout_click = add_service_view.findViewById(R.id.relative_layout_click);
        TextView service_id = add_service_view.findViewById(R.id.service_id);
        TextView service_name_txt = add_service_view.findViewById(R.id.service_name_txt);
        TextView price_tag = add_service_view.findViewById(R.id.price_tag);
        CircleImageView person_image = add_service_view.findViewById(R.id.person_image);
        personId = add_service_view.findViewById(R.id.styler_id);
        person_name = add_service_view.findViewById(R.id.person_name);
        service_selected_time = add_service_view.findViewById(R.id.service_selected_time);
        service_selected_date = add_service_view.findViewById(R.id.service_selected_date);
        ImageButton delete_view = add_service_view.findViewById(R.id.delete_view);

        //first view DefaultBG Color
           if (parent_layout!=null) {
               if (parent_layout.getChildCount() >= 1) {
                   add_service_view.setBackgroundColor(getResources().getColor(R.color.light_gray));
                   for (int i = 0; i < parent_layout.getChildCount(); i++) {
                       parent_layout.getChildAt(i).findViewById(R.id.delete_view).setVisibility(View.VISIBLE);
                   }
               } else {
                   add_service_view.setBackgroundColor(Color.TRANSPARENT);
                   delete_view.setVisibility(View.INVISIBLE);
               }
           }

        service_id.setText(modelServices.getId());
        service_name_txt.setText(modelServices.getTitle());
        price_tag.setText(modelServices.getService_price());
        service_selected_date.setText(date_selected);
        // Later rows take the shared time; for the first row common_time is null and the time
        // shows empty.
        service_selected_time.setText(common_time);
        person_name.setText(getString(R.string.anyone_capse));
        personId.setText("0");
        Glide.with(this).load(R.drawable.useravatar).centerCrop().placeholder(R.drawable.useravatar).error(R.drawable.useravatar).into(person_image);

        // After a removal the remaining rows are renumbered 0 to count-1 so ids match child
        // indexes again, and view_id becomes count. For example, deleting row 1 of rows 0, 1 and 2
        // leaves ids 0 and 1, with view_id 2.
        delete_view.setOnClickListener(v -> {
            parent_layout.removeView(add_service_view);
            // getId() returns an int, so this call uses remove by index on selectedArray.
            selectedArray.remove(add_service_view.getId());

            int count = parent_layout.getChildCount();
            view_id = count;
            for (int i = 0; i < count; i++) {
                final View child = parent_layout.getChildAt(i);
                if (child != null) {
                    child.setId(i);
                }
            }

            // A single remaining row goes back to the first-row look and is selected, which loads
            // its stylers.
            if (parent_layout != null && parent_layout.getChildCount() == 1) {
                parent_layout.getChildAt(0).findViewById(R.id.delete_view).setVisibility(View.INVISIBLE);
                parent_layout.getChildAt(0).setBackgroundColor(Color.TRANSPARENT);
                setViewClicked(0);
            }

        });

        // With several rows, the tapped row turns gray and the others transparent. Any tap then
        // selects the row by its id, which matches its child index.
        relativeLayout_click.setOnClickListener(v -> {

            if (parent_layout != null && parent_layout.getChildCount() != 0) {
                if (parent_layout.getChildCount() != 1) {
                    for (int i = 0; i < parent_layout.getChildCount(); i++) {
                        if (i == add_service_view.getId()) {
                            parent_layout.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.light_gray));
                        }else {
                            parent_layout.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }
                setViewClicked(add_service_view.getId());
            }
        });

        // The id is set before the row is added, so it equals the row's child index at that
        // moment.
        selectedArray.add(modelServices.getId());
        add_service_view.setId(view_id);
        view_id++;
        parent_layout.addView(add_service_view);
    }

    /**
     * Points the tv_* fields at the row at this child index and moves the calendar to the row's
     * date. It then loads stylers for that row's service, with the row's time converted by
     * DateTimeUtils.get24HrTime.
     */
    private void setViewClicked(int selected_service_view) {
        tv_name = parent_layout.getChildAt(selected_service_view).findViewById(R.id.person_name);
        tv_id = parent_layout.getChildAt(selected_service_view).findViewById(R.id.styler_id);
        tv_date = parent_layout.getChildAt(selected_service_view).findViewById(R.id.service_selected_date);
        tv_time = parent_layout.getChildAt(selected_service_view).findViewById(R.id.service_selected_time);

        String serviceId = ((TextView) parent_layout.getChildAt(selected_service_view).findViewById(R.id.service_id)).getText().toString();

        String date = tv_date.getText().toString();
        calendarView.setDate(DateTimeUtils.convertDateToMillis(date));

        isStyler_Preselected = true;

        getStylers(date, DateTimeUtils.get24HrTime(tv_time.getText().toString()), serviceId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for the add-more request adds a row; the returned service and
        // business replace the current ones.
        if (requestCode==ACTIVITY_REQUEST_CODE && resultCode==RESULT_OK){
            if (data.getExtras()!=null){
                modelServices = data.getParcelableExtra("model_Services");
                business_id = data.getExtras().getString("business_id");
                business_name = data.getExtras().getString("business_name");

                Log.e("NEXT_SERVICE",modelServices+"\n"+business_id+"\n"+modelServices.getId());
                // From the second service on, date and time are locked and shown faded so all
                // services share them; with no time picked yet they stay open, and a slot tap
                // then sets the time on every row.
                if (common_time != null) {
                    isDateTimeClickable = false;
                    calendarView.setAlpha(0.5f);
                    recyclerView_time.setAlpha(0.5f);
                    recyclerView_time.setEnabled(false);
                }
                // Clears row highlights and the tv_* selection before the new row is added.
                disableEditFunction();
                addView(modelServices);
                // With a shared time already picked, stylers for the new service load at once for
                // that date and time.
                if (common_time != null) {
                    getStylers(date_selected, common_time, modelServices.getId());
                }

            }
        }
    }

    /**
     * Drops the tapped-row selection and makes every row transparent again.
     */
    private void disableEditFunction(){
        tv_name = null;
        tv_id = null;
        tv_date = null;
        tv_time = null;
        if (parent_layout != null && parent_layout.getChildCount() != 0) {
            for (int i = 0; i < parent_layout.getChildCount(); i++) {
                parent_layout.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
            }
        }

    }

    /**
     * Resets the static state this screen shares — service ids, row references and AdapterStyler's
     * chosen styler — so the next booking starts fresh.
     */
    @Override
    protected void onDestroy() {
        selectedArray.clear();
        tv_time = null;
        tv_name = null;
        tv_id = null;
        AdapterStyler.common_stylerName = getString(R.string.anyone_capse);
        AdapterStyler.common_stylerId = "0";
        finish();

        super.onDestroy();
    }

    /**
     * With two or more service rows the user must confirm leaving; otherwise the screen closes at
     * once.
     */
    @Override
    public void onBackPressed() {
        if (parent_layout != null){
            if (parent_layout.getChildCount()>=2){
                exitApp();
            }else {
                finish();
            }
        }else {
            finish();
        }
    }

    private void exitApp() {
        // The dialog can't be dismissed by tapping outside it: OK closes the screen and Cancel
        // only dismisses the dialog.
        new iOSDialogBuilder(activity)
                .setTitle(getString(R.string.exit))
                .setSubtitle(getString(R.string.booking_exit_msg))
                .setCancelable(false)
                .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                    public void onClick(iOSDialog arg0) {
                        finish();
                    }

                })
                .setNegativeListener(getString(R.string.cancel), new iOSDialogClickListener() {
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();

                    }
                })
                .build().show();
    }

    private void toastMsg(String msg){
        // Concatenating with an empty string gives non-null text even when msg is null.
        Toast.makeText(activity, ""+msg, Toast.LENGTH_SHORT).show();
    }



}
