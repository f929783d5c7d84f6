/*
 * Shows the returns and refunds text. On create, the screen reads the shared preferences, wires
 * the back button and the bottom navigation, and then starts one request to the pages API. The
 * request shows a progress bar, puts the returned content into the text view on success, and shows
 * an alert only when the call fails outright. In the bottom navigation, the home tab depends on
 * permission_type. For an admin, the appointments and profile tabs open nothing and only close
 * this screen.
 */
package com.garreza.glowlist.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.garreza.glowlist.ADMIN_MODULE.AdminHome;
import com.garreza.glowlist.R;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.model_classes.AboutResponse;
import com.garreza.glowlist.retrofit.ServiceGenerator;
import com.garreza.glowlist.utils.CommonUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Shows the returns and refunds text fetched from the pages API. The bottom navigation sends
 * admins to AdminHome and everyone else to user screens.
 */
public class ReturnsAndRefound extends AppCompatActivity {
    private Userinterface Ui;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private String language, permission, user_email, user_id;
    private Retrofit retrofit;
    private BottomNavigationView navigation;
    private ProgressBar progressBar;
    private TextView returns_refunds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_returns_and_refound);
        pref = getSharedPreferences("Registration", Context.MODE_PRIVATE);
        editor = pref.edit();
        // The default here is null, not "en". With no saved language, the null is joined into the
        // request path below as the text "null".
        language = pref.getString("language", null);
        user_id = pref.getString("user_id", null);
        user_email = pref.getString("user_email", null);
        // The default "0" keeps permission non-null for the equals calls in the navigation
        // listener.
        permission = pref.getString("permission_type", "0");

        //Retrofit
        retrofit = ServiceGenerator.builder.build();
        Ui = retrofit.create(Userinterface.class);
        progressBar = findViewById(R.id.returns_progress);
        returns_refunds = findViewById(R.id.returns_refunds);

        navigation = findViewById(R.id.bottomNavigationView);
        findViewById(R.id.back_button_returns_refunds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The home tab is marked before the listener is set, so selecting it here does not fire
        // the listener.
        navigation.setSelectedItemId(R.id.nav_home);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.nav_home) {
                    // An admin's home tab goes to AdminHome; every other permission value goes to
                    // Home.
                    if (permission.equals("admin")) {
                        Intent intent = new Intent(ReturnsAndRefound.this, AdminHome.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    } else {
                        Intent intent = new Intent(ReturnsAndRefound.this, Home.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    }
                    item.setChecked(true);
                    finish();
                } else if (itemId == R.id.nav_appointments) {
                    // For an admin, no screen is started here, so finishing returns to whatever
                    // screen lies below this one.
                    if (!permission.equals("admin")) {
                        Intent intentAppointments = new Intent(ReturnsAndRefound.this, MYappointments.class);
                        startActivity(intentAppointments);
                        overridePendingTransition(0, 0);
                    }
                    item.setChecked(true);
                    finish();
                } else if (itemId == R.id.nav_profile) {
                    if (!permission.equals("admin")) {
                        Intent intentProfile = new Intent(ReturnsAndRefound.this, ProfileUser.class);
                        startActivity(intentProfile);
                        overridePendingTransition(0, 0);
                    }
                    item.setChecked(true);
                    finish();
                }
                // Returning false leaves the selection unchanged. Every handled tab finishes this
                // screen anyway.
                return false;
            }

        });
        // The request starts only after the views and listeners are ready, so its callbacks can
        // use them.
        getReturnsAndRefound();
    }



    private void getReturnsAndRefound() {
        // The bar is shown for the whole call, and both callbacks hide it again.
        progressBar.setVisibility(View.VISIBLE);
        // The relative path and its query are built here in full. For example, language "en" gives
        // "api/get_pages?lang=en&key=site_returns_refunds".
        Call<AboutResponse>call=Ui.getPolicyesDetails("api/get_pages?lang="+language+"&key=site_returns_refunds");
        call.enqueue(new Callback<AboutResponse>() {
            @Override
            public void onResponse(Call<AboutResponse> call, Response<AboutResponse> response) {
                Log.w("Returns_RESPONSE","<=="+response.code());
                // A non-2xx reply, or one without data, leaves the text view as the layout set it
                // and shows no message.
                if (response.isSuccessful()){
                    if (response.body().getData()!=null){
                        returns_refunds.setText(response.body().getData().getContent());
                    }
                }
                // The bar is hidden whatever the reply holds, so it never keeps spinning after a
                // response.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<AboutResponse> call, Throwable t) {
                Log.e("Returns_ERROR","<=="+t.getMessage());
                progressBar.setVisibility(View.GONE);
                // The alert shows the generic failure title with the throwable's message, for
                // example a timeout description.
                CommonUtils.commonAlert(ReturnsAndRefound.this,getString(R.string.failed),t.getMessage());
            }
        });

    }


}
