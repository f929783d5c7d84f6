/*
 * Shows one admin appointment that arrives as a Parcelable extra, and fills the customer, service,
 * price, time and split date fields from it. onCreate reads the language and user id from the
 * "Registration" preferences, builds a Userinterface service from the shared Retrofit builder,
 * then calls initViews, which reads the appointment. The bottom bar switches to the appointments
 * list, home or profile, and it finishes this detail screen on every choice.
 */
package com.garreza.glowlist.ADMIN_MODULE;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.garreza.glowlist.ADMIN_MODULE.admin_model.AllApmntsAdminData;
import com.garreza.glowlist.R;
import com.garreza.glowlist.activities.ProfileUser;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.retrofit.ServiceGenerator;
import com.garreza.glowlist.utils.DateTimeUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Retrofit;

public class AppmntDetailAdmin extends AppCompatActivity {
    private Activity activity = AppmntDetailAdmin.this;
    private ProgressDialog progress;
    private BottomNavigationView navigation;
    private TextView customer_name, service_name, styler_name, price_tag, time_text;
    private TextView mounth_txt, day_txt, year_txt;
    private CircleImageView styler_image;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    /**
     * Both are read once in onCreate from the same preferences file that the admin home screen
     * writes.
     */
    private String language, user_Id;
    /**
     * Set only when the launching Intent has extras; initViews dereferences it, so callers must
     * supply "appointment_details".
     */
    private AllApmntsAdminData upcomingData;
    private Retrofit retrofit;
    private Userinterface Ui;
    private String name_;
    private String mobile_;
    private String pass_;
    private String EMAIL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appmnt_detail_staff);
        progress = new ProgressDialog(this);
        pref = getSharedPreferences("Registration", MODE_PRIVATE);
        editor = pref.edit();
        language = pref.getString("language", null);
        user_Id = pref.getString("user_id", null);

        if(getIntent().getExtras()!= null){
            upcomingData = getIntent().getParcelableExtra("appointment_details");
        }

        //noinspection ConstantConditions
        retrofit = ServiceGenerator.builder.build();
        // The service is created from ServiceGenerator's shared builder, so it uses whatever base
        // URL and converters that builder holds.
        Ui = retrofit.create(Userinterface.class);
        initViews();
        // Selecting the appointments item before attaching the listener keeps this initial
        // selection from starting another activity.
        navigation.setSelectedItemId(R.id.nav_appointments);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Intent intent;
                // Every case finishes this screen after starting the target, so the detail view
                // never stays behind on the back stack, even when appointments is tapped again.
                switch (item.getItemId()) {
                    case R.id.nav_appointments:
                        intent = new Intent(activity, AdminAppointments.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        item.setChecked(true);
                        finish();
                        break;
                    case R.id.nav_home:
                        intent = new Intent(activity, AdminHome.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        item.setChecked(true);
                        finish();
                        break;
                    case R.id.nav_profile:
                        intent = new Intent(activity, ProfileUser.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        item.setChecked(true);
                        finish();
                        break;
                }
                // Returning false means the view does not select the item itself; each case calls
                // setChecked explicitly instead.
                return false;
            }
        });
    }

    private void initViews() {
        navigation = findViewById(R.id.bottomNavigationView);
        customer_name = findViewById(R.id.customer_name_detail_staff);
        service_name = findViewById(R.id.service_name_txt);
        styler_image = findViewById(R.id.person_image_detail_staff);
        styler_name = findViewById(R.id.styler_name_staff_detail);
        price_tag = findViewById(R.id.price_tag_staff_detail);
        time_text = findViewById(R.id.time_you_selected_detail);
        mounth_txt = findViewById(R.id.app_mounth);
        day_txt = findViewById(R.id.app_day);
        year_txt = findViewById(R.id.app_year);
        findViewById(R.id.app_change_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.app_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.app_detail_backbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Glide shows the useravatar drawable while loading and on failure, center-cropped into
        // the circular view.
        Glide.with(activity).load("").centerCrop().placeholder(R.drawable.useravatar)
                .error(R.drawable.useravatar).into(styler_image);

        Log.w("dataaaa", "" + upcomingData.getUser_fullname());
        customer_name.setText(upcomingData.getUser_fullname());
        service_name.setText(upcomingData.getTitle_en());
        styler_name.setText("");
        price_tag.setText(upcomingData.getPayment_amount());
        // The stored start time is shown in 12-hour form through DateTimeUtils.
        time_text.setText(DateTimeUtils.get12HrTime(upcomingData.getStart_time()));
        // The formatted date is split on dashes into month, day and year parts. The indices 0 to 2
        // require at least three parts, and the three labels are left unchanged when the formatter
        // returns null or empty.
        String date = DateTimeUtils.getDateIn_MMM_DD_YYYY(upcomingData.getAppointment_date());
        if (!TextUtils.isEmpty(date)) {
            String[] d = date.split("-");
            mounth_txt.setText(d[0]);
            day_txt.setText(d[1]);
            year_txt.setText(d[2]);
        }
    }


    }
