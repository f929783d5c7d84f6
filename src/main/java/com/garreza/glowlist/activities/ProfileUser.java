/*
 * The profile tab screen, which reads everything from the shared "Registration" preferences.
 * onCreate wires four rows to their screens and sets up the bottom navigation. If no user_id is
 * stored, it shows a guest dialog. onResume fills in the name and email each time the screen comes
 * to the front. The bottom navigation picks admin or user screens from the stored permission_type
 * and closes this screen after every tab press.
 */
package com.garreza.glowlist.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.garreza.glowlist.ADMIN_MODULE.AdminAppointments;
import com.garreza.glowlist.ADMIN_MODULE.AdminHome;
import com.garreza.glowlist.R;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The profile tab: the signed-in user's name and email, and the ways into EditProfile, Settings,
 * CustomerReviews and Payments. A guest is asked to sign in instead.
 */
public class ProfileUser extends AppCompatActivity implements View.OnClickListener {
    private SharedPreferences pref;
    private String permission;
    private TextView profile_name, profile_email;
    private BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_user);
        pref = getSharedPreferences("Registration", MODE_PRIVATE);
        // The default "0" keeps permission non-null, so the equals calls below cannot throw. Every
        // value other than "admin", including this default, is routed to the user screens.
        permission = pref.getString("permission_type", "0");

        profile_name = findViewById(R.id.profile_name);
        profile_email = findViewById(R.id.profile_email);
        // This activity is the shared click listener for all four rows, and onClick tells them
        // apart by view id.
        findViewById(R.id.profile_edit).setOnClickListener(this);
        findViewById(R.id.profile_settings).setOnClickListener(this);
        findViewById(R.id.profile_reviews).setOnClickListener(this);
        findViewById(R.id.profile_payments).setOnClickListener(this);

        navigation = findViewById(R.id.bottomNavigationView);
        // Inside bottomNavControlls, the profile tab is selected before the listener is attached,
        // so marking it does not fire the listener and restart this screen.
        bottomNavControlls();

        // A guest is anyone without a stored user_id. onResume still runs behind the dialog and
        // fills the two text views with null, which shows them as empty.
        if (pref.getString("user_id", null) == null) {
            notLoginDialog();
        }
    }

    /**
     * Read again on every resume, so a name or email changed in EditProfile shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        profile_name.setText(pref.getString("user_fullname", null));
        profile_email.setText(pref.getString("user_email", null));
    }

    @Override
    public void onClick(View v) {
        // Ids other than the four rows fall through every branch and do nothing.
        int id = v.getId();
        if (id == R.id.profile_edit) {
            startActivity(new Intent(this, EditProfile.class));
        } else if (id == R.id.profile_settings) {
            startActivity(new Intent(this, Settings.class));
        } else if (id == R.id.profile_reviews) {
            startActivity(new Intent(this, CustomerReviews.class));
        } else if (id == R.id.profile_payments) {
            startActivity(new Intent(this, Payments.class));
        }
    }

    private void bottomNavControlls() {
        navigation.setSelectedItemId(R.id.nav_profile);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int itemId = item.getItemId();
                Intent intent;
                if (itemId == R.id.nav_home) {
                    // For example, a stored permission_type of "admin" sends the home tab to
                    // AdminHome, while "customer" or "0" sends it to Home.
                    intent = new Intent(ProfileUser.this, permission.equals("admin") ? AdminHome.class : Home.class);
                } else if (itemId == R.id.nav_appointments) {
                    intent = new Intent(ProfileUser.this, permission.equals("admin") ? AdminAppointments.class : MYappointments.class);
                } else {
                    // The profile tab starts a fresh ProfileUser and finishes this one, so the
                    // screen is rebuilt from preferences.
                    intent = new Intent(ProfileUser.this, ProfileUser.class);
                }
                startActivity(intent);
                // Passing 0 for both animations makes the tab switch appear without a transition.
                overridePendingTransition(0, 0);
                item.setChecked(true);
                // This screen is finished on every tab press, so tab switches do not pile up on
                // the back stack.
                finish();
                // Returning false tells the view not to mark the item as selected. This has no
                // visible effect, because the screen is finishing anyway.
                return false;
            }
        });
    }

    /**
     * As in MYappointments: OK opens SignIn, which goes on to Home; Cancel opens Home. Either way
     * this screen closes, since it has nothing to show a guest.
     */
    private void notLoginDialog() {
        // Because the dialog is not cancelable, a guest has to press one of its two buttons, and
        // each button leaves this screen.
        new iOSDialogBuilder(this)
                .setTitle(getString(R.string.alert))
                .setSubtitle(getString(R.string.scr_login_to_view_profile))
                .setCancelable(false)
                .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                        startActivity(new Intent(ProfileUser.this, SignIn.class));
                        finish();
                    }
                })
                .setNegativeListener(getString(R.string.cancel), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                        startActivity(new Intent(ProfileUser.this, Home.class));
                        finish();
                    }
                })
                .build().show();
    }
}
