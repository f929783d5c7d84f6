/*
 * Shows the booked appointment after payment and records the payment with the server. onCreate
 * rebuilds the booking from the JSON stored under "booking_data", fills the service, salon,
 * styler, date and time views, and posts a confirmation notification. onStart then takes the
 * payment status parcel from the launching intent. When that parcel carries auth data, it sends
 * the booking's order id and the transaction reference through paymentMethode. The user leaves
 * through the got-it button, which opens the appointments list on a fresh task.
 */
package com.garreza.glowlist.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garreza.glowlist.R;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.model_classes.BookingDate;
import com.garreza.glowlist.notifications.CreateNotification;
import com.garreza.glowlist.retrofit.ServiceGenerator;
import com.garreza.glowlist.utils.CommonUtils;
import com.garreza.glowlist.utils.DateTimeUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telr.mobile.sdk.entity.response.status.StatusResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ConfirmationPayment extends AppCompatActivity {
    private TextView service_name_conf, saloon_name_conf;
    private String ref;
    private TextView date_conf, time_conf, styler_name_conf;
    private String order_id;
    private SharedPreferences pref;     // shared prefrence referense
    private SharedPreferences.Editor editor;    // shared prefrence editor referense
    private String language;
    /**
     * Built once per activity instance; each formatted date is appended with a trailing comma.
     */
    private StringBuilder allDates = new StringBuilder();
    private Activity activity = this;
    private CircleImageView circleImageView;
    private String json_string;


    /**
     * Read in both onCreate and onStart, so onStart relies on onCreate having parsed it first,
     * which Android's lifecycle order guarantees.
     */
    private BookingDate booking;

    private Retrofit retrofit;
    private Userinterface Ui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_payment);
        pref = getSharedPreferences("Registration", MODE_PRIVATE);
        editor = pref.edit();
        language = pref.getString("language", null);

        Gson gson = new Gson();

        json_string = pref.getString("booking_data", "");

        // With no stored booking the JSON is an empty string, which Gson turns into null, so the
        // calls on booking below would throw.
        booking = gson.fromJson(json_string, BookingDate.class);

        retrofit = ServiceGenerator.builder.build();
        Ui = retrofit.create(Userinterface.class);

        service_name_conf = findViewById(R.id.service_name_conf);
        saloon_name_conf = findViewById(R.id.saloon_name_conf);
        circleImageView = findViewById(R.id.image_styler_conf);
        date_conf = findViewById(R.id.date_conf);
        time_conf = findViewById(R.id.time_conf);
        styler_name_conf = findViewById(R.id.styler_name_conf);

        findViewById(R.id.got_it_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ConfirmationPayment.this, MYappointments.class);
                // NEW_TASK with CLEAR_TASK wipes the existing back stack, so back from the
                // appointments list does not return here or to the booking and payment screens.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
        });
        service_name_conf.setText(booking.getService_title());
        saloon_name_conf.setText(booking.getBusiness_name());
        // Loads the bundled avatar drawable into the circle view; placeholder and error use the
        // same drawable, so the view looks the same whichever path Glide takes.
        Glide.with(this).load(R.drawable.useravatar)
                .centerCrop().placeholder(R.drawable.useravatar) // Place holder image
                .error(R.drawable.useravatar).into(circleImageView);
        styler_name_conf.setText(booking.getStyler_name());


        // app_date holds comma-separated dates, and each non-empty piece is reformatted by
        // DateTimeUtils and joined again. So "A,,B" becomes "A',B'," with the empty piece dropped
        // and a comma left at the end.
        if (!TextUtils.isEmpty(booking.getApp_date())) {//date formating from each
            String[] splitDate = booking.getApp_date().split(",");

            for (String date : splitDate) {

                if (!TextUtils.isEmpty(date)) {
                    String finalDate = DateTimeUtils.dateIn_DD_MMM_YYYY(date);
                    allDates.append(finalDate + ",");
                }
            }
        }
        date_conf.setText(allDates.toString());

        // An empty or null time clears the view instead of leaving the layout's text.
        if (!TextUtils.isEmpty(booking.getApp_time())) {
            time_conf.setText(booking.getApp_time());
        } else {
            time_conf.setText("");
        }
        CreateNotification notification = new CreateNotification();
        // Runs inside onCreate, so each creation of this activity posts the notification.
        notification.getNotification(activity, false, getString(R.string.appointment_confirmed), //Title
                getString(R.string.appointment_confirmed_message)); //Message body
    }


    // back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }

    /**
     * onStart runs each time the activity becomes visible, not only after creation, so the payment
     * post is repeated whenever the screen returns to the foreground with the same intent.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // With no "paymentResponse" extra, or with no auth inside it, nothing is sent and only a
        // log line is written.
        final StatusResponse statusResponse = getIntent().getParcelableExtra("paymentResponse");
        if (statusResponse != null) {
            if (statusResponse.getAuth() != null) {
                final String str_status = statusResponse.getAuth().getStatus();
                final String str_avs = statusResponse.getAuth().getAvs();
                final String str_code = statusResponse.getAuth().getCode();
                final String str_message = statusResponse.getAuth().getMessage();
                final String str_ca_valid = statusResponse.getAuth().getCa_valid();
                final String str_cardcode = statusResponse.getAuth().getCardcode();
                final String str_cardlast4 = statusResponse.getAuth().getCardlast4();
                final String str_cvv = statusResponse.getAuth().getCvv();
                final String str_tranref = statusResponse.getAuth().getTranref();
                // Logs the transaction reference before it is used; a missing one logs as "null".
                Log.d("dev_tag",""+str_tranref);
                final String str_cardFirst6 = statusResponse.getAuth().getCardfirst6();
                // The reference is kept in the ref field and also passed on, while the order id
                // comes from the stored booking rather than from the intent.
                ref = statusResponse.getAuth().getTranref();
                paymentMethode(booking.getOrder_id(),ref);
                Log.w("REF_VALUE", ""+ref);
            } else {
                Log.e("STATUS_AUTH", "EMPTY");
            }
        } else {
            Log.e("STATUS_VALUE", "EMPTY");
        }

    }

    /**
     * Sends the order id and payment reference; the reply body is ignored, and a failure tells
     * the user that the payment was not recorded.
     */
    private void paymentMethode(String order_id, String ref) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("ref", ref);

        Call<Void> call = Ui.postPaymentDetails(map);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.w("PAYMENT_RESPONSE", "<==" + response.code());

                // Success needs no UI change because the confirmation is already on screen.
                if (response.isSuccessful()) {

                } else if (!isFinishing()) {
                    CommonUtils.commonAlert(activity, getString(R.string.failed), getString(R.string.payment_not_recorded));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("PAYMENT_ERROR", "<==" + t.getMessage());
                if (!isFinishing()) {
                    CommonUtils.commonAlert(activity, getString(R.string.failed), getString(R.string.payment_not_recorded));
                }
            }
        });
    }
}
