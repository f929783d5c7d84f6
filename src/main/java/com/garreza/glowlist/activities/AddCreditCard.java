/*
 * Shows the add-card layout with a back button and a bottom navigation bar that opens the home,
 * appointments or profile screen. Unlike the screens above, it does not finish itself after
 * navigating and never checks a permission value, so the regular user screens are always opened.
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

public class AddCreditCard extends AppCompatActivity {


    private BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature is requested before setContentView, and the support action bar is
        // then hidden.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_add_credit_card);

        navigation=findViewById(R.id.bottomNavigationView);
        findViewById(R.id.add_card_backbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        //bottom navigation


        navigation.setSelectedItemId(R.id.nav_profile);
        // Profile is marked as the selected tab before this listener is attached, so that
        // selection does not start another screen.
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {


                // Each handled tab starts its screen with no transition animation, while this
                // activity stays on the back stack beneath it; any other item id does nothing.
                switch (item.getItemId()) {
                    case R.id.nav_home: {

                        Intent iit = new Intent(AddCreditCard.this, Home.class);
                        startActivity(iit);
                        AddCreditCard.this.overridePendingTransition(0, 0);
                        item.setChecked(true);

                        break;
                    }
                    case R.id.nav_appointments: {

                        Intent iit = new Intent(AddCreditCard.this, MYappointments.class);
                        startActivity(iit);
                        AddCreditCard.this.overridePendingTransition(0, 0);
                        item.setChecked(true);


                        break;

                    }
                    case R.id.nav_profile: {
                        Intent iit = new Intent(AddCreditCard.this, ProfileUser.class);
                        startActivity(iit);
                        AddCreditCard.this.overridePendingTransition(0, 0);
                        item.setChecked(true);

                        break;
                    }
                }




                // Returning false keeps the bottom bar from showing the tapped item as selected.
                return false;
            }

        });

    }
}
