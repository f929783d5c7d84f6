/*
 * Payment-methods screen with a back button, a button that opens AddCreditCard, and the shared
 * bottom navigation bar with the profile tab preselected. Every bottom-bar choice starts its
 * target activity and finishes this one. The back button closes only this screen.
 */
package com.garreza.glowlist.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.garreza.glowlist.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class Payments extends AppCompatActivity {
    private BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_payments);
        navigation = findViewById(R.id.bottomNavigationView);
        findViewById(R.id.payment_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever activity is below this one on the back stack.
                finish();
            }
        });

        findViewById(R.id.bt_add_credit_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Payments.this, AddCreditCard.class);
                // AddCreditCard opens on top, and this screen stays on the stack underneath it.
                startActivity(intent);

            }
        });

        // Profile is marked as the current tab before the listener is attached, so this call does
        // not navigate anywhere.
        navigation.setSelectedItemId(R.id.nav_profile);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each branch starts its screen with no transition animation, checks the item and
                // finishes this activity. Picking profile here leaves this screen for ProfileUser.
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        Intent intent = new Intent(Payments.this, Home.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        item.setChecked(true);
                        finish();
                        break;
                    case R.id.nav_appointments:
                        Intent intentAppointments = new Intent(Payments.this, MYappointments.class);
                        startActivity(intentAppointments);
                        overridePendingTransition(0, 0);
                        item.setChecked(true);
                        finish();
                        break;
                    case R.id.nav_profile:
                        Intent intentProfile = new Intent(Payments.this, ProfileUser.class);
                        startActivity(intentProfile);
                        overridePendingTransition(0, 0);
                        item.setChecked(true);
                        finish();
                        break;
                }
                // Returning false tells the view not to mark the item selected itself; each branch
                // has already checked it by hand.
                return false;
            }
        });
    }
}
