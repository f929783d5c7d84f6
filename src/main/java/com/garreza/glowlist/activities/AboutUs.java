/*
 * Shows the about-page text fetched from the server and offers bottom navigation to other screens.
 * onCreate reads the saved language, user and permission values from the "Registration"
 * preferences, builds the Retrofit client, binds the views and then starts getAboutUs. The
 * asynchronous callback of getAboutUs fills the text view and hides the progress bar. The
 * permission value read here decides, in the navigation listener, whether home and appointments
 * open the admin screens or the regular user screens.
 */
package com.garreza.glowlist.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.garreza.glowlist.ADMIN_MODULE.AdminAppointments;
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

public class AboutUs extends AppCompatActivity {



    private   Retrofit retrofit;
    private Userinterface Ui;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private String language,user_id,user_email,permission;
    private BottomNavigationView navigation;
    private TextView aboutus;
    private ProgressBar progressBar;
    private Button bachbutton_about_us;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title window feature has to be requested before setContentView, which is why
        // these two calls come first; the support action bar is hidden as well.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_about_us);


        pref = getSharedPreferences("Registration", MODE_PRIVATE);
        editor = pref.edit();
        language = pref.getString("language", null);
        user_id = pref.getString("user_id", null);
        user_email = pref.getString("user_email", null);
        // permission defaults to "0" when nothing was stored, so such users take the non-admin
        // branches of the navigation listener.
        permission = pref.getString("permission_type", "0");


         // The Retrofit instance is built from the shared ServiceGenerator builder, and Ui is the
         // generated client that getAboutUs uses, so it must exist before that call.
         retrofit = ServiceGenerator.builder.build();
         Ui = retrofit.create(Userinterface.class);

         progressBar=findViewById(R.id.about_progress);
         aboutus=findViewById(R.id.about_us);
         navigation=findViewById(R.id.bottomNavigationView);

         //click listeners

        findViewById(R.id.bachbutton_about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Called only after progressBar and aboutus are bound, because both this method and its
        // callbacks use them.
        getAboutUs();

        //bottom navigation

        navigation.setSelectedItemId(R.id.nav_home);
        // The home tab is marked as selected before this listener is attached, so that initial
        // selection does not start another screen.
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {


                // Each handled tab starts its target screen with no transition animation and then
                // finishes this activity, so it is not left on the back stack; any other item id
                // does nothing.
                switch (item.getItemId()) {
                    case R.id.nav_home: {

                        // Only the exact stored value "admin" routes to AdminHome; the "0" default
                        // and any other value go to Home.
                        if (permission.equals("admin")){
                            Intent ints = new Intent(AboutUs.this, AdminHome.class);
                            startActivity(ints);
                            AboutUs.this.overridePendingTransition(0, 0);
                        }else {

                            Intent ints = new Intent(AboutUs.this, Home.class);
                            startActivity(ints);
                            AboutUs.this.overridePendingTransition(0, 0);
                        }
                        item.setChecked(true);
                        finish();

                        break;
                    }
                    case R.id.nav_appointments: {

                        if (permission.equals("admin")){
                            Intent ints = new Intent(AboutUs.this, AdminAppointments.class);
                            startActivity(ints);
                            AboutUs.this.overridePendingTransition(0, 0);
                        }else {

                            Intent ints = new Intent(AboutUs.this, MYappointments.class);
                            startActivity(ints);
                            AboutUs.this.overridePendingTransition(0, 0);
                        }
                        item.setChecked(true);
                        finish();


                        break;

                    }
                    case R.id.nav_profile: {
                        Intent ints = new Intent(AboutUs.this, ProfileUser.class);
                        startActivity(ints);
                        AboutUs.this.overridePendingTransition(0, 0);
                        item.setChecked(true);
                        finish();

                        break;
                    }
                }




                // Returning false tells the bottom navigation view not to show the tapped item as
                // selected; for handled tabs the activity is finished anyway.
                return false;
            }

        });

    }




    /**
     * Fetches the about-page content asynchronously; the progress bar stays visible until one of
     * the two callbacks runs.
     */
    private void getAboutUs() {


        progressBar.setVisibility(View.VISIBLE);


        // The page key and the saved language go in the query string, e.g. language "en" gives
        // "api/get_pages?lang=en&key=site_about".
        String url = "api/get_pages?lang="+language+"&key=site_about";
        Ui.getPolicyesDetails(url).enqueue(new Callback<AboutResponse>() {
            @Override
            public void onResponse(Call<AboutResponse> call, Response<AboutResponse> response) {

                Log.w("Privacy_RESPONSE", "<==" + response.code());

                // On a non-2xx status, or when data is null, the text view keeps its layout text
                // and no alert is shown; the progress bar is still hidden below.
                if(response.isSuccessful()) {


                    if (response.body().getData() != null ){
                        aboutus.setText(response.body().getData().getContent());
                    }


                }//success

                progressBar.setVisibility(View.GONE);


            }

            @Override
            public void onFailure(Call<AboutResponse> call, Throwable t) {
                Log.e("privacy_ERROR", "<==" + t.getMessage());
                progressBar.setVisibility(View.GONE);
                // A network or conversion failure ends here and shows a dialog with the
                // throwable's message after hiding the progress bar.
                CommonUtils.commonAlert(AboutUs.this, getString(R.string.failed), t.getMessage());
            }
        });


    }



}
