/*
 * Shows the contact page text fetched from the server and lets the user ring the phone number
 * found in it. onCreate reads the language and the "permission_type" role from the "Registration"
 * preferences. It then starts getContactDetails, which fills the text and stores the extracted
 * number in phNumber, and it wires the call area, back button and bottom navigation. The call area
 * opens a confirm dialog whose OK places an ACTION_CALL only when CALL_PHONE is already granted
 * and otherwise requests that permission. The bottom bar sends admins and other users to different
 * screens based on the stored role.
 */
package com.garreza.glowlist.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garreza.glowlist.ADMIN_MODULE.AdminHome;
import com.garreza.glowlist.R;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.model_classes.AboutResponse;
import com.garreza.glowlist.retrofit.ServiceGenerator;
import com.garreza.glowlist.utils.CommonUtils;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Contact extends AppCompatActivity {
    private ProgressBar progressBar;
    private Retrofit retrofit;
    private Userinterface Ui;
    private TextView contact_details;
    private SharedPreferences pref;     // shared prefrence referense
    private SharedPreferences.Editor editor;    // shared prefrence editor referense
    private String language;
    private String user_id;
    private String user_email;
    private String phNumber;
    private ConstraintLayout call_phone;
    private BottomNavigationView navigation;
    /**
     * Defaults to "0", so the equals checks in the navigation listener never see null; only the
     * value "admin" changes where they lead.
     */
    private String permission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // for hiding title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the action bar; the window-feature request above has to come before
        // setContentView, because Android rejects it once content is set.
        getSupportActionBar().hide();

        setContentView(R.layout.activity_contact);

        pref = getSharedPreferences("Registration", MODE_PRIVATE);
        editor = pref.edit();
        language = pref.getString("language", null);
        user_id = pref.getString("user_id", null);
        user_email = pref.getString("user_email", null);
        permission = pref.getString("permission_type", "0");

        retrofit = ServiceGenerator.builder.build();
        Ui = retrofit.create(Userinterface.class);

        contact_details = findViewById(R.id.contact_details);
        call_phone = findViewById(R.id.call_contact_phone);

        call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phNumber stays null until getContactDetails succeeds, so tapping before the page
                // loads shows the no-number toast.
                if (!TextUtils.isEmpty(phNumber)) {
                    // The extracted number is stored without a leading plus, so one is prefixed
                    // before it is shown and dialled.
                    callPhoneMethode("+" + phNumber);
                } else {
                    Toast.makeText(Contact.this, getString(R.string.no_phone_number), Toast.LENGTH_SHORT).show();

                }

            }
        });
        findViewById(R.id.contact_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getContactDetails();
        //BottomNavigation
        navigation = findViewById(R.id.bottomNavigationView);
        // Set before the listener is attached, so this initial selection does not trigger any
        // navigation.
        navigation.setSelectedItemId(R.id.nav_home);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        // Home goes to AdminHome for the "admin" role and to Home for any other
                        // value, including the default "0".
                        if (permission.equals("admin")){
                            Intent intent1 = new Intent(Contact.this, AdminHome.class);
                            startActivity(intent1);
                            overridePendingTransition(0, 0);
                        }else {
                            Intent intent1 = new Intent(Contact.this, Home.class);
                            startActivity(intent1);
                            overridePendingTransition(0, 0);
                        }
                        item.setChecked(true);
                        finish();

                        break;
                    case R.id.nav_appointments:
                        // Admins get no new screen for appointments or profile, but finish() below
                        // still runs, so for them the tap only closes this screen.
                        if (!permission.equals("admin")){
                            Intent intent3 = new Intent(Contact.this, MYappointments.class);
                            startActivity(intent3);
                            overridePendingTransition(0, 0);
                        }


                        item.setChecked(true);
                        finish();
                        break;
                    case R.id.nav_profile:
                        if (!permission.equals("admin")) {
                            Intent intent4 = new Intent(Contact.this, ProfileUser.class);
                            startActivity(intent4);
                            overridePendingTransition(0, 0);
                        }
                        item.setChecked(true);
                        finish();
                        break;
                }
                // Returning false means the view does not apply the selection itself; each case
                // calls setChecked directly and then finishes.
                return false;
            }
        });

    }

    /**
     * Requests the page keyed site_contact_us in the saved language; a null language is
     * concatenated into the query as the text "null".
     */
    private void getContactDetails() {


        Call<AboutResponse> call = Ui.getPolicyesDetails("api/get_pages?lang=" + language + "&key=site_contact_us");
        call.enqueue(new Callback<AboutResponse>() {
            @Override
            public void onResponse(Call<AboutResponse> call, Response<AboutResponse> response) {
                Log.w("Contact_RESPONSE", "<==" + response.code());

                if (response.isSuccessful()) {

                    // A body without data leaves the text and phNumber unchanged, so a tap on the
                    // call area keeps taking the no-number toast path.
                    if (response.body().getData() != null) {
                        String contact = response.body().getData().getContent();
                        contact_details.setText(contact);
                        // The number comes from the displayed page text through
                        // CommonUtils.extractMobile; an empty or null result keeps the call tap on
                        // the toast path.
                        phNumber = CommonUtils.extractMobile(contact);


                    }
                }
            }

            @Override
            public void onFailure(Call<AboutResponse> call, Throwable t) {
                Log.e("Contact_ERROR", "<==" + t.getMessage());
                // Network failures show the exception message in an alert, while an unsuccessful
                // HTTP code shows nothing.
                CommonUtils.commonAlert(Contact.this, getString(R.string.failed), t.getMessage());
            }
        });
    }

    /**
     * The parameter shadows the phNumber field and already carries the plus prefix.
     */
    private void callPhoneMethode(final String phNumber) {
        new iOSDialogBuilder(this)
                .setTitle(getString(R.string.call))
                .setSubtitle(phNumber)
                .setCancelable(false)

                .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {

                        // Without CALL_PHONE, both branches make the same request with code 1 and
                        // the dialog stays open. The call is placed only when OK is tapped again
                        // after the permission has been granted.
                        if (ContextCompat.checkSelfPermission(Contact.this,
                                Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(Contact.this,
                                    Manifest.permission.CALL_PHONE)) {

                                // Denied once: the permission is asked for again
                                ActivityCompat.requestPermissions(Contact.this,
                                        new String[]{Manifest.permission.CALL_PHONE},
                                        1);
                            } else {

                                // No explanation needed; request the permission
                                ActivityCompat.requestPermissions(Contact.this,
                                        new String[]{Manifest.permission.CALL_PHONE},
                                        1);
                            }
                        } else {
                            // ACTION_CALL dials at once without the dialer's own confirm step,
                            // which is why the CALL_PHONE check above is needed.
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:" + phNumber));
                            startActivity(callIntent);
                            dialog.dismiss();

                        }
                    }
                })
                .setNegativeListener(getString(R.string.cancel), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();

                    }
                })
                .build().show();
    }

}
