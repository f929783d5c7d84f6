/*
 * Collects a booking passed in as a PayDatas extra and shows three info slides with dot indicators
 * and arrow buttons. The payment button posts the appointment to the server and then opens the
 * payment SDK's web view. onCreate reads the user's profile fields from the "Registration"
 * preferences and builds the Retrofit interface, and addAppointment needs both. A response that
 * carries order ids is saved as BookingDate JSON under "booking_data", then WebviewActivity is
 * started with the request from getMobileRequest. The pager, its adapter, the dots and the arrows
 * all size themselves from the shared layouts array.
 */
package com.garreza.glowlist.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garreza.glowlist.ADMIN_MODULE.admin_model.AppointmentData;
import com.garreza.glowlist.ADMIN_MODULE.admin_response.AppointmentResponse;
import com.garreza.glowlist.R;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.model_classes.BookingDate;
import com.garreza.glowlist.model_classes.Recycler.PayDatas;
import com.garreza.glowlist.retrofit.ServiceGenerator;
import com.garreza.glowlist.utils.CommonUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.telr.mobile.sdk.activty.WebviewActivity;
import com.telr.mobile.sdk.entity.request.payment.Address;
import com.telr.mobile.sdk.entity.request.payment.App;
import com.telr.mobile.sdk.entity.request.payment.Billing;
import com.telr.mobile.sdk.entity.request.payment.MobileRequest;
import com.telr.mobile.sdk.entity.request.payment.Name;
import com.telr.mobile.sdk.entity.request.payment.Tran;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Fields hold state that the click, page-change and network callbacks share after onCreate has
 * filled them.
 */
public class EnterPaymentDetails extends AppCompatActivity {
    /**
     * Kept as a Context for use inside anonymous listeners, where this would mean the listener.
     */
    Activity activity = this;
    private BottomNavigationView navigation;
    private Retrofit retrofit;
    private Userinterface Ui;
    private String language;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private String user_id;
    private String user_phone;
    private String user_email;
    private String user_fullName;
    private String city_name;
    private ProgressDialog progress;
    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private LinearLayout dotsLayout;
    private TextView[] dots;
    private int[] layouts;
    private Button payment_button;
    /**
     * Set only when the intent has extras. The payment button and both request builders read it
     * without a null check.
     */
    private PayDatas payDatas;
    /**
     * Replaced by each add-appointment response's data list, so it holds only the latest attempt's
     * rows.
     */
    private ArrayList<AppointmentData> orderIdsArray = new ArrayList<>();

    // Payment Gateway Parameters
    public static final boolean isSecurityEnabled = true;
    /**
     * Store id and key are copied into every MobileRequest that either builder makes.
     */
    public static final String STORE_ID = "YOUR_TELR_STORE_ID";
    public static final String KEY = "YOUR_TELR_AUTH_KEY"; // Do not store your key in plain text in production
    public static final String EMAIL = "payments@glowlist.example";


    private ImageButton btnLeft, btnRight;
    /**
     * Comma-joined order ids of the latest booking, for example ids 11 and 12 give "11,12," with a
     * trailing comma.
     */
    private StringBuilder orderIdString = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_enter_payment_details);
        progress = new ProgressDialog(activity);
        // Any missing key yields null, and those nulls go unchanged into the request params and
        // billing fields.
        pref = activity.getSharedPreferences("Registration", Context.MODE_PRIVATE);
        editor = pref.edit();

        language = pref.getString("language", null);
        user_id = pref.getString("user_id", null);
        user_email = pref.getString("user_email", null);
        user_fullName = pref.getString("user_fullname",null);
        user_phone = pref.getString("user_phone", null);
        city_name = pref.getString("location_city_name",null);
        // getParcelableExtra gives null when extras exist but hold no "payment_datas" entry.
        if (getIntent().getExtras() != null) {
            payDatas = getIntent().getParcelableExtra("payment_datas");
        }
        navigation = findViewById(R.id.bottomNavigationView);

        pref = activity.getSharedPreferences("Registration", Context.MODE_PRIVATE);
        editor = pref.edit();

        language = pref.getString("language", null);
        user_id = pref.getString("user_id", null);
        user_email = pref.getString("user_email", null);
        // api calling
        retrofit = ServiceGenerator.builder.build();
        Ui = retrofit.create(Userinterface.class);
        viewPager = findViewById(R.id.view_pager_enter_payment_details);
        dotsLayout = findViewById(R.id.layoutDots);
        btnRight = findViewById(R.id.right_arrow);
        btnLeft = findViewById(R.id.left_arrow);
        // back button
        findViewById(R.id.back_button_enter_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        payment_button = findViewById(R.id.payment_button);

        payment_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty is true for both null and "", so no booking is sent without a
                // price.
                if (!TextUtils.isEmpty(payDatas.getService_price())) {
                addAppointment();
                } else {
                    Toast.makeText(activity, getString(R.string.amount_is_empty), Toast.LENGTH_SHORT).show();
                }
            }
        });

        //layouts of all sliders
        layouts = new int[]{R.layout.payment_slide1, R.layout.payment_slide_2, R.layout.payment_slide_3};
        // Drawn before the adapter is set, because the pager does not report its first page
        // through onPageSelected.
        addBottomDots(0);
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index of the next page. On page 1 of three this is 2, which is below 3, so the
                // pager moves; on page 2 it is 3 and the arrow is hidden.
                int current = getItem(1);
                if (current < layouts.length) {
                    // move to next screen
                    viewPager.setCurrentItem(current);
                } else {
                    btnRight.setVisibility(View.GONE);
                }
            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // move to previous screen
                viewPager.setCurrentItem(getItem(-1));
            }
        });
        bottomNavigation();
    }

    //------------------------------------------------ Bottom Navigation -----------------------------------------------------
    private void bottomNavigation() {

        // Set before the listener is attached, so marking Home here does not fire it and open Home
        // again.
        navigation.setSelectedItemId(R.id.nav_home);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        Intent homeIntent = new Intent(activity, Home.class);
                        startActivity(homeIntent);
                        // Zero resources turn off the enter and exit animations for the screen
                        // switch.
                        EnterPaymentDetails.this.overridePendingTransition(0, 0);
                        item.setChecked(true);
                        break;
                    case R.id.nav_appointments:
                        Intent i = new Intent(activity, MYappointments.class);
                        startActivity(i);
                        EnterPaymentDetails.this.overridePendingTransition(0, 0);
                        item.setChecked(true);
                        break;
                    case R.id.nav_profile:
                        Intent iProfile = new Intent(activity, ProfileUser.class);
                        startActivity(iProfile);
                        EnterPaymentDetails.this.overridePendingTransition(0, 0);
                        item.setChecked(true);
                        break;
                }
                // Returning false tells the view not to mark the item itself, and each case calls
                // setChecked instead.
                return false;
            }
        });
    }


    /**
     * Inflates each slide from layouts when the pager asks for it and drops it when the pager
     * discards it, so only nearby pages stay in memory.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // inflating the slide layout for this position
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the view is added to the container by hand on the next
            // line.
            View view = layoutInflater.inflate(layouts[position], container, false);
            // The inflated view is also the key object, which is why isViewFromObject just
            // compares identity.
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Rebuilds every dot for the given page. position indexes both color arrays, so each array
     * needs at least layouts.length entries. For position 1, three bullets are drawn in
     * colorsInactive[1], and then dot 1 is recolored with colorsActive[1].
     */
    private void addBottomDots(int position) {
        dots = new TextView[layouts.length];
        // color array
        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);
        // Clears the previous set so the dots do not pile up on each page change.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            //adding the html code with some tags
            dots[i].setText(Html.fromHtml("&#8226;"));
            //Setting text size
            dots[i].setTextSize(35);
            //setting text color
            dots[i].setTextColor(colorsInactive[position]);
            //adding dot to layout
            dotsLayout.addView(dots[i]);
        }
        // Guards the recolor when layouts is empty, since dots[position] would not exist.
        if (dots.length > 0)
            //setting text color
            dots[position].setTextColor(colorsActive[position]);
    }

    /**
     * Offset from the current page, for example +1 for next and -1 for previous. The result may
     * fall outside 0..layouts.length-1.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Redraws the dots first, then sets arrow visibility for the new page.
            addBottomDots(position);
            // toggling the arrow buttons
            if (position == layouts.length - 1) {
                // last page, hide the next arrow
                btnLeft.setVisibility(View.VISIBLE);
                // On the last page the right arrow is hidden, so the right-arrow else branch is
                // reached only if its click lands before this listener runs.
                btnRight.setVisibility(View.GONE);
            } else {
                // still pages are left
                btnLeft.setVisibility(View.VISIBLE);
                btnRight.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };


    /**
     * Shows a non-cancelable dialog and sends the booking as form fields, then handles the reply
     * on the main thread. Every branch dismisses the dialog. The phone, email and name come from
     * preferences, and the rest comes from payDatas.
     */
    private void addAppointment() {
        progress.setMessage(getString(R.string.please_wait));
        progress.setCancelable(false);
        progress.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("bus_id",payDatas.getBus_id());
        params.put("user_id", user_id);
        params.put("appointment_date",payDatas.getApp_date());
        params.put("user_phone", user_phone);
        params.put("user_email", user_email);
        params.put("user_fullname", user_fullName);
        params.put("start_time", payDatas.getApp_time());
        // Current time in milliseconds as a string, so each request carries a distinct token.
        params.put("time_token",System.currentTimeMillis()+"");
        params.put("services",payDatas.getService_id());
        params.put("employee_id",payDatas.getEmployee_id());
        params.put("coupon_code",payDatas.getCoupon_code());
        params.put("comments",payDatas.getAddNote());
        Log.w("TEST_RESULT",payDatas.getBus_id()+"\n"+payDatas.getApp_date()+"\n"+payDatas.getApp_time()+"\n"+payDatas.getService_id()+"\n"+payDatas.getEmployee_id());
        // The endpoint path is passed per call, with the saved language appended as a query value.
        Call<AppointmentResponse> addAppointmentCall = Ui.addAppointment(params,"api/add_appointment?lang="+language);
        addAppointmentCall.enqueue(new Callback<AppointmentResponse>() {
            @Override
            public void onResponse(Call<AppointmentResponse> call, Response<AppointmentResponse> response) {
                Log.w("ADD_APPOIN_RESPONSE","<=="+response.code());
                orderIdsArray.clear();
                // Never null, so the clear above works on the next try too.
                orderIdsArray = response.body() != null && response.body().getData() != null ? response.body().getData() : new ArrayList<>();
                // Success needs both a 2xx status and a parsed body. A 2xx reply with no body
                // falls to the error branch and shows the generic message.
                if (response.isSuccessful() && response.body() != null){

                    // A successful reply with no order ids is read as the chosen slot being
                    // unavailable.
                    if (!CommonUtils.isArrayListEmpty(orderIdsArray)){
                        Log.w("ENTERED","Yes");
                        // Only this booking's order ids, not those of an earlier attempt.
                        orderIdString.setLength(0);
                        for (int i=0; i<orderIdsArray.size(); i++){
                            // Reads the same list that orderIdsArray now refers to, one order id
                            // per returned row.
                            String orderId = response.body().getData().get(i).getOrder_id();
                            orderIdString.append(orderId+",");
                        }

                        // Bundles the booking details and the joined order ids so a later screen
                        // can read them back from preferences.
                        BookingDate bookingDate = new BookingDate(payDatas.getBus_id(),payDatas.getService_id(),
                                payDatas.getApp_date(),payDatas.getApp_time(),payDatas.getStyler_name(),
                                payDatas.getService_title(),payDatas.getBusiness_name(),orderIdString.toString());
                        Gson gson = new Gson();
                        String jsonBooking = gson.toJson(bookingDate);
                        // apply writes in the background, but the in-memory preferences already
                        // hold the value when the next screen starts.
                        editor.putString("booking_data",jsonBooking).apply();
                        Intent redirect = new Intent(EnterPaymentDetails.this, WebviewActivity.class);
                        // Brings an existing payment web view to the front instead of stacking a
                        // second one, if one is already in the task.
                        redirect.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

                        // The SDK receives the request plus the class names of the screens to open
                        // on success or failure, given as strings.
                        redirect.putExtra("com.telr.mobile.sdk.MESSAGE", getMobileRequest());
                        redirect.putExtra("successClass", "com.garreza.glowlist.activities.ConfirmationPayment");
                        redirect.putExtra("failedClass", "com.garreza.glowlist.activities.PaymentFailed");
                        redirect.putExtra("securityEnabled", isSecurityEnabled);
                        startActivity(redirect);
                        // The dialog is dismissed only after startActivity, so it covers the whole
                        // request-to-redirect span.
                        progress.dismiss();
                    } else {
                        progress.dismiss();
                        CommonUtils.commonAlert(EnterPaymentDetails.this,getString(R.string.failed),
                                getString(R.string.select_another_date_time));
                    }


                } else {
                    progress.dismiss();
                    // An error status comes without a body, and so without the server's text.
                    String errorMessage = response.body() != null ? response.body().getError() : getString(R.string.booking_failed_error);
                    CommonUtils.commonAlert(EnterPaymentDetails.this, getString(R.string.failed), errorMessage);
                }
            }

            @Override
            public void onFailure(Call<AppointmentResponse> call, Throwable t) {
                // Reached on network errors or when the body cannot be converted, so no status
                // code is available.
                Log.e("ADD_APPOIN_ERROR","<=="+t.getMessage());
                progress.dismiss();
                CommonUtils.commonAlert(EnterPaymentDetails.this,getString(R.string.failed),
                        getString(R.string.booking_failed_error));
            }
        });
    }

    /**
     * Builds a test-mode auth request for the booking price, with the store credentials, fixed app
     * fields, a random cart id and billing details taken from the saved profile.
     */
    private com.telr.mobile.sdk.entity.request.payment.MobileRequest getMobileRequest() {
        final MobileRequest request = new MobileRequest();
        request.setStore(STORE_ID);
        request.setKey(KEY);

        App app = new App();
        app.setId("123456789");
        app.setName("Glowlist");
        app.setUser("123456");
        app.setVersion("0.0.1"); // Application version
        app.setSdk("123");  // SDK Version

        request.setApp(app);

        Tran tran = new Tran();
        tran.setTest("1"); // Test mode
        tran.setType("auth"); // Set type to authorise pre-auth
        tran.setClazz("paypage"); // Payment page classification
        // new BigInteger(128, Random) is uniform over 0 to 2^128 - 1, so the cart id is a
        // non-negative decimal string of up to 39 digits.
        tran.setCartid(String.valueOf(new BigInteger(128, new Random())));
        tran.setDescription("Glowlist Payment");
        tran.setCurrency("AED");
        // The price string is passed through as stored in payDatas, with currency fixed to AED.
        tran.setAmount(payDatas.getService_price()); // Set amount
        tran.setLangauge(language);

        request.setTran(tran);

        Billing billing = new Billing();

        Address address = new Address();
        // The city is sent as both city and region, and the country is fixed to AE.
        address.setCity(city_name);
        address.setCountry("AE");
        address.setRegion(city_name);
        address.setLine1("Sample Building 1");

        billing.setAddress(address);

        Name name = new Name();
        name.setFirst(user_fullName);
        // The whole saved full name goes into the first name, and the last name is left empty.
        name.setLast("");
        name.setTitle("Mr");

        billing.setName(name);
        billing.setEmail(user_email);
        billing.setPhone(user_phone);

        request.setBilling(billing);
        return request;
    }

    /**
     * Builds a live sale that points at an earlier transaction through tokenCode in the ref field.
     * It carries no billing block and no language, unlike getMobileRequest.
     */
    private com.telr.mobile.sdk.entity.request.payment.MobileRequest getMobileRequestWithContAuth(String tokenCode) {
        final MobileRequest request = new MobileRequest();
        request.setStore(STORE_ID);
        request.setKey(KEY);

        App app = new App();
        app.setId("123456789");
        app.setName("Glowlist");
        app.setUser("123456");
        app.setVersion("0.0.1"); // Application version
        app.setSdk("123");  // SDK Version

        request.setApp(app);

        Tran tran = new Tran();
        tran.setTest("0"); //  Live mode
        tran.setType("sale"); // Set type to Sale
        // The "cont" class goes with the ref set below, which names the earlier transaction this
        // sale continues.
        tran.setClazz("cont"); // Payment page classification
        tran.setCartid(String.valueOf(new BigInteger(128, new Random())));
        tran.setDescription("Glowlist Payment");
        tran.setCurrency("AED");
        tran.setAmount(payDatas.getService_price()); // Set amount
        tran.setRef(tokenCode);
        request.setTran(tran);
        return request;
    }
}
