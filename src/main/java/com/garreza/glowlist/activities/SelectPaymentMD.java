/*
 * Lets the user pay for a booking by card or in cash. onCreate reads the booking details from the
 * "payment_datas" extra and the user's profile from the "Registration" preferences. A tap on
 * either option calls addAppointment, which posts the booking to the server. If the response
 * succeeds with a non-empty data list, it saves a BookingDate as JSON and stores the server's
 * order total in feeTotal. Card then opens the payment SDK's WebviewActivity with a request from
 * getMobileRequest, and cash goes straight to ConfirmationPayment. The card request can only be
 * built after the callback has set feeTotal, so its amount comes from the server rather than from
 * the displayed price.
 */
package com.garreza.glowlist.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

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
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SelectPaymentMD extends AppCompatActivity {

    /**
     * Used as the Context for the progress dialog and toasts.
     */
    private Activity activity = SelectPaymentMD.this;
    private BottomNavigationView navigation;
    private String language,user_id,user_fullName,user_phone,user_email ;
    private PayDatas payDatas;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor ;
    private Userinterface Ui;
    private Retrofit retrofit;
    private ProgressDialog progress;
    /**
     * Replaced on every booking response by the response's data list, or by null when there is no
     * body.
     */
    private ArrayList<AppointmentData> orderIdsArray = new ArrayList<>();
    /**
     * Stays "0" until a successful booking response sets it to the server's order total;
     * getMobileRequest sends it unchanged as the transaction amount.
     */
    private String feeTotal = "0";
    private String city_name;


    /**
     * These constants are copied into every MobileRequest; isSecurityEnabled is also passed to
     * WebviewActivity as the "securityEnabled" extra.
     */
    public static final String STORE_ID = "YOUR_STORE_ID";
    public static final String KEY      = "YOUR_AUTH_KEY";
    public static final String EMAIL    = "merchant@shop.example";
    public static final boolean isSecurityEnabled = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_payment_md);

        // One dialog is reused for every booking attempt; addAppointment shows it and each
        // callback path dismisses it.
        progress = new ProgressDialog(activity);

        // The fallback values below are used when a key was never stored, so a card request can
        // carry them as billing data.
        pref          = this.getSharedPreferences("Registration", MODE_PRIVATE);
        editor        = pref.edit();
        language      = pref.getString("language", "en");
        // Unlike the other profile values, user_id has no fallback, so it is null when never
        // stored and is sent that way in the booking fields.
        user_id = pref.getString("user_id",null);
        user_email     = pref.getString("user_email","test@gmail.com");
        user_fullName = pref.getString("user_fullname","Your Name");
        user_phone     = pref.getString("user_phone","500000000");
        city_name     = pref.getString("location_city_name","Dubai");


        // Ui is the Retrofit proxy through which addAppointment posts the booking.
        retrofit = ServiceGenerator.builder.build();
        Ui = retrofit.create(Userinterface.class);

        if (getIntent().getExtras() != null) {
            // Every booking field that the click handlers and addAppointment read comes from this
            // parcelable.
            payDatas = getIntent().getParcelableExtra("payment_datas");
        }


        navigation = findViewById(R.id.bottomNavigationView);

        findViewById(R.id.select_pay_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The price check only gates the booking; the card charge uses the order total returned by
        // the server, not this price.
        findViewById(R.id.master_card_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(payDatas.getService_price())) {
                    addAppointment(true,"card");
                }else {
                    Toast.makeText(activity, getString(R.string.amount_is_empty), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same gate as the card option, but the booking is sent with payment_type "cash" and no
        // payment page is opened.
        findViewById(R.id.cash_booking_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(payDatas.getService_price())) {
                    addAppointment(false,"cash");
                }else {
                    Toast.makeText(activity, getString(R.string.amount_is_empty), Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The item is selected before the listener is attached, so this call starts no navigation.
        navigation.setSelectedItemId(R.id.nav_home);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each tab opens its screen without animation and finishes this one, which drops
                // the booking in progress.
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        Intent intent = new Intent(SelectPaymentMD.this, Home.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                        break;
                    case R.id.nav_appointments:
                        Intent intent2 = new Intent(SelectPaymentMD.this, MYappointments.class);
                        startActivity(intent2);
                        overridePendingTransition(0, 0);
                        finish();
                        break;
                    case R.id.nav_profile:
                        Intent intent1 = new Intent(SelectPaymentMD.this, ProfileUser.class);
                        startActivity(intent1);
                        overridePendingTransition(0, 0);
                        finish();
                        break;
                }
                // Returning false tells the view not to mark the tapped item as selected; the
                // activity finishes anyway.
                return false;
            }
        });

    }

// add appo
private void addAppointment(boolean isDeditCard, String paymentType) {
    progress.setMessage(getString(R.string.please_wait));
    // Not cancelable, so the screen stays blocked until a callback dismisses the dialog, and a
    // second booking cannot be sent meanwhile.
    progress.setCancelable(false);
    progress.show();

    // Form fields for the booking; most values come from payDatas, and the user's details come
    // from preferences, with the fallbacks set in onCreate.
    HashMap<String,String> fields = new HashMap<>();
    fields.put("bus_id",payDatas.getBus_id());
    fields.put("user_id",user_id);
    fields.put("appointment_date",payDatas.getApp_date());
    fields.put("user_phone",user_phone);
    fields.put("user_email",user_email);
    fields.put("user_fullname",user_fullName);
    fields.put("start_time",payDatas.getApp_time());
    // The current epoch time in milliseconds, sent as a decimal string, so each request carries a
    // different token.
    fields.put("time_token",System.currentTimeMillis()+"");
    fields.put("services",payDatas.getService_id());
    fields.put("employee_id", payDatas.getEmployee_id());
    fields.put("coupon_code",payDatas.getCoupon_code());
    fields.put("comments",payDatas.getAddNote());
    // This is "card" or "cash", depending on which option the user tapped.
    fields.put("payment_type",paymentType);

    Log.w("TEST_RESULT",payDatas.getBus_id()+"\n"+payDatas.getApp_date()+"\n"+payDatas.getApp_time()+"\n"+payDatas.getService_id()+"\n"+payDatas.getEmployee_id());


    // The path carries the language as a query parameter, for example
    // "api/add_appointmentV2?lang=en" when the stored default is used.
    Call<AppointmentResponse> addappointments = Ui.addAppointment(fields,"api/add_appointmentV2?lang="+language);
    addappointments.enqueue(new Callback<AppointmentResponse>() {
        @Override
        public void onResponse(Call<AppointmentResponse> call, Response<AppointmentResponse> response) {
            Log.w("ADD_APPOIN_RESPONSE","<=="+response.code());
            System.out.println("Servvvver response "+response.body());
            // Assigned before the success check, so it is null whenever the body is missing, even
            // on HTTP success.
            orderIdsArray = response.body() != null ? response.body().getData() : null;
            // Success needs all three conditions: a 2xx status, a parsed body and the server's own
            // response flag set to true.
            if (response.isSuccessful() && response.body() != null && response.body().isResponse()) {

                // A null or empty data list means no booking was created, so the user is asked to
                // pick another date or time.
                if (!CommonUtils.isArrayListEmpty(orderIdsArray)){
                    Log.w("ENTERED","Yes");

                    // Only the first entry's order id is used, even when the server returns
                    // several.
                    String returnedOrderId  =response.body().getData().get(0).getOrder_id();
                    // This must happen before getMobileRequest is called below, because that
                    // request reads feeTotal as its amount.
                    feeTotal = response.body().getOrder().getOrder_total();

                    Log.w("ORDERID",returnedOrderId+"\n"+feeTotal);

                    String bus_id           = payDatas.getBus_id();
                    String service_id       = payDatas.getService_id();
                    String apptDate         = payDatas.getApp_date();
                    String appTime          = payDatas.getApp_time();
                    String stylerName       = payDatas.getStyler_name();
                    String serviceTitle     = payDatas.getService_title();
                    String salonName        = payDatas.getBusiness_name();

                    // Bundles the booking's display details with the server's order id so they can
                    // be read back later from the "Registration" preferences.
                    BookingDate bookingDate = new BookingDate(
                            bus_id,
                            service_id,
                            apptDate,
                            appTime,
                            stylerName,
                            serviceTitle,
                            salonName,
                            returnedOrderId);

                    Gson gson = new Gson();
                    String bookingDataJson = gson.toJson(bookingDate);

                    // This overwrites any earlier "booking_data"; apply updates the in-memory
                    // preferences at once and writes to disk in the background.
                    editor.putString("booking_data",bookingDataJson).apply();

                    Log.e("GGGGOOO",payDatas.getService_price()+"\n"+city_name+"\n"+user_fullName+"\n"+user_email+"\n"+user_phone);

                    // On the card path this activity stays open under the payment page, while the
                    // cash path finishes it. The success and failure screens are passed to the SDK
                    // as fully qualified class names.
                    if (isDeditCard) {
                        Intent myIntent = new Intent(SelectPaymentMD.this, WebviewActivity.class);
                        // REORDER_TO_FRONT brings an existing WebviewActivity instance forward
                        // instead of stacking a new one.
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        myIntent.putExtra("com.telr.mobile.sdk.MESSAGE", getMobileRequest());
                        myIntent.putExtra("successClass", "com.garreza.glowlist.activities.ConfirmationPayment");
                        myIntent.putExtra("failedClass", "com.garreza.glowlist.activities.PaymentFailed");
                        myIntent.putExtra("securityEnabled", isSecurityEnabled);
                        startActivity(myIntent);
                    }else {
                        startActivity(new Intent(SelectPaymentMD.this,ConfirmationPayment.class));
                        finish();
                    }
                    // Dismissed after the next screen has been started, on both the card and the
                    // cash path.
                    progress.dismiss();

                }else {
                    progress.dismiss();
                    CommonUtils.commonAlert(SelectPaymentMD.this,getString(R.string.failed),getString(R.string.select_another_date_time));
                }

            }else {
                // An HTTP error, a missing body or a false server flag all lead to the same
                // "booking not available" alert.
                progress.dismiss();
                if (response.body() != null) {
                    response.body().getError();
                }
                CommonUtils.commonAlert(SelectPaymentMD.this,getString(R.string.failed),getString(R.string.booking_not_available));
            }
        }

        @Override
        public void onFailure(Call<AppointmentResponse> call, Throwable t) {
            // Reached on network or conversion errors, where no response exists at all.
            Log.e("ADD_APPOIN_ERROR","<=="+t.getMessage());
            progress.dismiss();
            CommonUtils.commonAlert(SelectPaymentMD.this,getString(R.string.failed),getString(R.string.booking_failed_error));
        }
    });

}
//end add appo

    private MobileRequest getMobileRequest()
    {
        // Assembles the card request from the store constants, app details, an "auth" transaction
        // on the "paypage" class and billing details. The billing details come from the user
        // fields loaded in onCreate.
        MobileRequest mobileRequest = new MobileRequest();

        //Add the store ID and Auth Key.
        mobileRequest.setStore(STORE_ID);
        mobileRequest.setKey(KEY);

        //Create the app object, and set the Id, Name of the app, and version number,
        App app = new App();
        app.setId("123456789");
        app.setName(getString(R.string.app_name));
        app.setUser("123456");
        app.setVersion("0.0.1");
        app.setSdk("123");

        mobileRequest.setApp(app);

        Tran tran = new Tran();
        tran.setTest("0");
        tran.setType("auth");
        tran.setClazz("paypage");
        // A fresh random non-negative 128-bit integer in decimal, up to 39 digits, so each request
        // gets its own cart id.
        tran.setCartid(String.valueOf(new BigInteger(128, new SecureRandom())));
        tran.setDescription(getString(R.string.glowlist_payment));
        tran.setCurrency("AED");
        // The server's order total as received, or "0" if no successful booking response has set
        // it.
        tran.setAmount(feeTotal);
        // Uses the same language code that was sent with the booking request.
        tran.setLangauge(language);                     //set the lanaguage for transaction page


        mobileRequest.setTran(tran);

        Billing         billing = new Billing();

        Address         address = new Address();
        // The stored city, with fallback "Dubai", fills both the city and the region.
        address.setCity(city_name);
        address.setCountry("AE");
        address.setRegion(city_name);
        address.setLine1("1 Sample Street");

        billing.setAddress(address);

        Name name = new Name();
        // The whole stored full name goes into the first name, with an empty last name.
        name.setFirst(user_fullName);
        name.setLast("");
        name.setTitle("Mr");

        billing.setName(name);
        billing.setEmail(user_email);
        billing.setPhone(user_phone);

        mobileRequest.setBilling(billing);

        return mobileRequest;

    }

    /**
     * Builds a "sale" request on the "cont" class that carries contRef as the reference. It has no
     * billing section, and its amount is payDatas' service price rather than feeTotal.
     */
    private MobileRequest getMobileRequestWithContAuth(String contRef)
    {

        MobileRequest mobileRequest = new MobileRequest();

        //Add the store ID and Auth Key.
        mobileRequest.setStore(STORE_ID);
        mobileRequest.setKey(KEY);

        //Create the app object, and set the Id, Name of the app, and version number,
        App app = new App();
        app.setId("123456789");
        app.setName("Glowlist");
        app.setUser("123456");
        app.setVersion("0.0.1");
        app.setSdk("123");

        mobileRequest.setApp(app);

        Tran tran = new Tran();
        tran.setTest("0");
        tran.setType("sale");
        tran.setClazz("cont");
        // Same random 128-bit cart id scheme as getMobileRequest.
        tran.setCartid(String.valueOf(new BigInteger(128, new SecureRandom())));
        tran.setDescription("Glowlist Payment");
        tran.setCurrency("AED");
        tran.setAmount(payDatas.getService_price());


        tran.setRef(contRef);                         //set the cont reference id for next payment transaction

        mobileRequest.setTran(tran);

        return mobileRequest;

    }


}
