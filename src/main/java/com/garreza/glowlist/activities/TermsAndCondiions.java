/*
 * Shows the site terms text loaded from the server, with a back button and a bottom navigation
 * bar. onCreate reads the saved language, user and permission values from the "Registration"
 * preferences and builds the Retrofit Userinterface. It then binds the views and calls getTerms,
 * whose callback fills the text view and hides the progress bar. The permission string decides
 * where navigation taps lead. For "admin", home opens AdminHome, and appointments and profile open
 * nothing. For any other permission, the three items open MYappointments, Home or ProfileUser.
 * Every handled tap finishes this screen.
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

public class TermsAndCondiions extends AppCompatActivity {



    private BottomNavigationView navigation;
    private String permission, language;
    private Userinterface Ui;
    private ProgressBar progressBar;
    private SharedPreferences pref;
    private String user_id;
    private String user_email;
    private SharedPreferences.Editor editor;
    private Retrofit retrofit;
    private TextView terms_and_cond;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, and the AppCompat action bar is
        // hidden separately on the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_terms_and_condiions);

        pref = getSharedPreferences("Registration", MODE_PRIVATE);
        editor = pref.edit();
        // language can be null when it was never saved; string concatenation in getTerms then puts
        // the text "null" into the query.
        language = pref.getString("language", null);
        user_id = pref.getString("user_id", null);
        user_email = pref.getString("user_email", null);
        // Because permission defaults to "0", it is never null, so the equals("admin") checks in
        // the navigation listener cannot throw on a missing key.
        permission = pref.getString("permission_type", "0");


        // Ui must exist before getTerms runs, because getTerms uses it at once to build the
        // request.
        retrofit = ServiceGenerator.builder.build();
        Ui = retrofit.create(Userinterface.class);




        terms_and_cond=findViewById(R.id.terms_and_cond);
        progressBar=findViewById(R.id.about_progress);
        navigation = findViewById(R.id.bottomNavigationView);


        findViewById(R.id.backbutton_terms_conditioins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // This call has to come after the findViewById lines, because the request and its callback
        // use progressBar and terms_and_cond.
        getTerms();

        // The home item is selected before the listener is attached, so this selection does not
        // trigger a navigation and restart Home.
        navigation.setSelectedItemId(R.id.nav_home);
        navigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        int itemId = item.getItemId();
                        // For an admin, the appointments and profile items start nothing but still
                        // call finish, so the tap just closes this screen.
                        if (itemId == R.id.nav_appointments) {
                            if (!permission.equals("admin")) {
                                Intent appointments = new Intent(TermsAndCondiions.this, MYappointments.class);
                                startActivity(appointments);
                                overridePendingTransition(0, 0);
                            }
                            item.setChecked(true);
                            finish();
                        } else if (itemId == R.id.nav_home) {
                            if (permission.equals("admin")) {
                                Intent home_admin = new Intent(TermsAndCondiions.this, AdminHome.class);
                                startActivity(home_admin);
                                overridePendingTransition(0, 0);
                            } else {
                                Intent home = new Intent(TermsAndCondiions.this, Home.class);
                                startActivity(home);
                                overridePendingTransition(0, 0);
                            }
                            item.setChecked(true);
                            finish();
                        } else if (itemId == R.id.nav_profile) {
                            if (!permission.equals("admin")) {
                                Intent profile = new Intent(TermsAndCondiions.this, ProfileUser.class);
                                startActivity(profile);
                                overridePendingTransition(0, 0);
                            }
                            item.setChecked(true);
                            finish();
                        }


                        // Returning false tells the view not to mark the tapped item as selected.
                        // An unhandled item id does nothing at all.
                        return false;
                    }
                });

    }



    /**
     * Sends the request asynchronously with the saved language and the key site_terms. The
     * progress bar is shown until one of the two callbacks hides it.
     */
    private void getTerms() {
        progressBar.setVisibility(View.VISIBLE);
        Call<AboutResponse> call=Ui.getPolicyesDetails("api/get_pages?lang="+language+"&key=site_terms");
        call.enqueue(new Callback<AboutResponse>() {
            @Override
            public void onResponse(Call<AboutResponse> call, Response<AboutResponse> response) {
                Log.w("About_RESPONSE", "<==" + response.code());

                // A non-2xx status, or a success with null data, leaves the text as it was; only
                // the status code is logged.
                if(response.isSuccessful()){
                    if(response.body().getData()!=null){
                        terms_and_cond.setText(response.body().getData().getContent());
                    }

                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<AboutResponse> call, Throwable t) {
                Log.e("About_ERROR", "<==" + t.getMessage());
                progressBar.setVisibility(View.GONE);
                // A transport failure, such as no network, shows an alert with the exception
                // message, on top of the log entry.
                CommonUtils.commonAlert(TermsAndCondiions.this, getString(R.string.failed), t.getMessage());

            }
        });
    }
}
