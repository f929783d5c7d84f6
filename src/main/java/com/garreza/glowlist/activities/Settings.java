/*
 * Settings screen that offers a password change, when a role is stored, and a language change
 * through LanguageActivity. When LanguageActivity returns RESULT_OK for request code 1, the
 * activity restarts itself with its own intent so the screen is rebuilt. The bottom navigation
 * sends users whose stored permission_type is "admin" to the admin screens and everyone else to
 * the user screens.
 */
package com.garreza.glowlist.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.garreza.glowlist.ADMIN_MODULE.AdminAppointments;
import com.garreza.glowlist.ADMIN_MODULE.AdminHome;
import com.garreza.glowlist.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class Settings extends AppCompatActivity {

    private Activity       activity = Settings.this;
    private BottomNavigationView navigation;

    private  SharedPreferences pref ;
    private SharedPreferences.Editor editor ;
    private String user_id,language,user_fullName,permission;
    /**
     * Set from the "result" extra returned by LanguageActivity just before the restart.
     */
    private String languageChanged = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_settings);


        pref          = this.getSharedPreferences("Registration", MODE_PRIVATE);
        editor        = pref.edit();
        language      = pref.getString("language", null);
        user_fullName    = pref.getString("user_fullname", null);
        // The default "0" keeps permission non-null for the equals calls below; only the exact
        // value "admin" routes to the admin screens.
        permission    = pref.getString("permission_type", "0");

        findViewById(R.id.settings_backbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Unlike the permission field, this reads permission_type again on every click, with a
        // null default, so a role stored after onCreate still counts.
        findViewById(R.id.change_password_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no role stored (never logged in, or logged out) the login toast shows.
                if (!TextUtils.isEmpty(pref.getString("permission_type", null))){
                    startActivity(new Intent(Settings.this,ChangePassword.class));
                }else {
                    toastMsg(getString(R.string.plz_login_to_change_password));
                }
            }
        });

        findViewById(R.id.change_language_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.this, LanguageActivity.class);
                intent.putExtra("from_settings",true);
                // Request code 1 is the only one that onActivityResult acts on.
                startActivityForResult(intent, 1);
            }
        });

        navigation = findViewById(R.id.bottomNavigationView);
        // The item is selected before the listener is attached, so this call triggers no
        // navigation.
        navigation.setSelectedItemId(R.id.nav_profile);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Every tab, including the current profile tab, starts its target without
                // animation and finishes Settings.
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        if (permission.equals("admin")){
                            Intent intent = new Intent(activity, AdminHome.class);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        }else {
                            Intent intent = new Intent(activity, Home.class);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        }
                        item.setChecked(true);
                        finish();
                        break;
                    case R.id.nav_appointments:
                        if (permission.equals("admin")){
                            Intent intent = new Intent(activity, AdminAppointments.class);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        }else {
                            Intent intent = new Intent(activity, MYappointments.class);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        }

                        item.setChecked(true);
                        finish();
                        break;
                    case R.id.nav_profile:
                        Intent intent1 = new Intent(activity, ProfileUser.class);
                        startActivity(intent1);
                        overridePendingTransition(0, 0);
                        item.setChecked(true);
                        finish();
                        break;
                }
                // Returning false leaves selection to the item.setChecked calls above; the
                // activity finishes in each handled case.
                return false;
            }
        });

    }



    //toast msg

    private void toastMsg(String s){
        // Concatenating with "" turns a null message into the text "null" instead of passing null
        // to the toast.
        Toast.makeText(this, ""+s, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled language screen, or any other request code, leaves the screen unchanged.
        if(requestCode==1)
            if(resultCode== Activity.RESULT_OK){
                languageChanged =data.getStringExtra("result");
                refreshActivity();
            }
    }


    /**
     * refresh activity
     */
    private void refreshActivity() {
        // Finishing and then starting the same intent rebuilds the screen. Suppressing both
        // transitions makes the reload look as if it happened in place.
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

}
