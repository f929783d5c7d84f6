/*
 * Loads the privacy-policy text from the "api/get_pages" endpoint, using the key site_privacy and
 * the stored language, and shows it in a text view. A spinner stays up while the request runs, and
 * a failed request shows an alert. The bottom bar behaves differently depending on the
 * "permission_type" preference. For an admin, home opens AdminHome, while appointments and profile
 * just close this screen. Other users are sent to the user screens. Every choice finishes this
 * activity.
 */
package com.garreza.glowlist.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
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

public class PrivecyPolicy extends AppCompatActivity {
    private BottomNavigationView navigation;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private String language, user_id, user_email;
    private Retrofit retrofit;
    private Userinterface Ui;
    private ProgressBar progressBar;
    private TextView privacy_policy;
    private String permission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_privecy_policy);

        pref = this.getSharedPreferences("Registration", MODE_PRIVATE);
        editor = pref.edit();
        language = pref.getString("language", null);
        user_id = pref.getString("user_id", null);
        user_email = pref.getString("user_email", null);
        // The default "0" means permission is never null, so the equals calls in the navigation
        // listener cannot throw. Any value other than "admin" is handled as a regular user.
        permission = pref.getString("permission_type", "0");
        retrofit = ServiceGenerator.builder.build();
        Ui = retrofit.create(Userinterface.class);
        progressBar = findViewById(R.id.about_progress);
        privacy_policy = findViewById(R.id.privacy_policy);
        navigation = findViewById(R.id.bottomNavigationView);
        findViewById(R.id.back_button_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The request starts before the navigation bar is set up, and its callback arrives later
        // on the main thread.
        getPrivacyPolicy();
        // Home is marked as current before the listener is attached, so this call does not
        // navigate.
        navigation.setSelectedItemId(R.id.nav_home);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.nav_appointments:
                        // An admin gets no new activity here. finish only closes this screen,
                        // returning to whatever is below it on the stack.
                        if (!permission.equals("admin")) {
                            Intent intentAppointments = new Intent(PrivecyPolicy.this, MYappointments.class);
                            startActivity(intentAppointments);
                            overridePendingTransition(0, 0);
                        }
                        item.setChecked(true);
                        finish();
                        break;


                    case R.id.nav_home:
                        // Admins and regular users have different home screens. Either way, the
                        // new screen opens with no animation before this one finishes.
                        if (permission.equals("admin")) {
                            Intent intent = new Intent(PrivecyPolicy.this, AdminHome.class);
                            startActivity(intent);
                            overridePendingTransition(0, 0);

                        } else {
                            Intent intent = new Intent(PrivecyPolicy.this, Home.class);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        }
                        item.setChecked(true);
                        finish();
                        break;
                    case R.id.nav_profile:
                        // As with appointments, an admin only closes this screen, while other
                        // users are taken to ProfileUser.
                        if (!permission.equals("admin")) {
                            Intent intentProfile = new Intent(PrivecyPolicy.this, ProfileUser.class);
                            startActivity(intentProfile);
                            overridePendingTransition(0, 0);
                        }
                        item.setChecked(true);
                        finish();
                        break;
                }
                // Returning false leaves selection to the item.setChecked calls in each branch.
                return false;
            }
        });
    }

    private void getPrivacyPolicy() {
        progressBar.setVisibility(View.VISIBLE);
        // The language comes straight from preferences. If it was never stored, the query carries
        // the text "null".
        Call<AboutResponse> call = Ui.getPolicyesDetails("api/get_pages?lang=" + language + "&key=site_privacy");
        call.enqueue(new Callback<AboutResponse>() {
            @Override
            public void onResponse(Call<AboutResponse> call, Response<AboutResponse> response) {
                Log.w("Privacy_RESPONSE", "<==" + response.code());
                // A non-2xx response, or a body without data, leaves the policy text empty. The
                // spinner is still hidden below.
                if (response.isSuccessful()) {
                    if (response.body().getData() != null) {
                        privacy_policy.setText(response.body().getData().getContent());
                    }
                }
                progressBar.setVisibility(View.GONE);
            }


            @Override
            public void onFailure(Call<AboutResponse> call, Throwable t) {
                Log.e("privacy_ERROR", "<==" + t.getMessage());
                progressBar.setVisibility(View.GONE);
                // Shows an alert titled with the failure string and the throwable's message. This
                // alert is the user's only sign that loading failed.
                CommonUtils.commonAlert(PrivecyPolicy.this, getString(R.string.failed), t.getMessage());
            }
        });
    }
}
