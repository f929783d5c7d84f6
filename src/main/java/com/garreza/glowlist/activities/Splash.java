package com.garreza.glowlist.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garreza.glowlist.ADMIN_MODULE.AdminHome;

/**
 * Launcher. Sends a first launch (no language stored) to the language picker, a signed-in admin
 * to AdminHome and everyone else to Search_Screen, then closes itself.
 */
public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences pref = getSharedPreferences("Registration", MODE_PRIVATE);
        Intent intent;
        // Language is checked before the permission, so a first launch always reaches the picker,
        // even if an admin permission is already stored.
        if (pref.getString("language", null) == null) {
            intent = new Intent(this, LanguageActivity.class);
        } else if ("admin".equals(pref.getString("permission_type", null))) {
            intent = new Intent(this, AdminHome.class);
        } else {
            intent = new Intent(this, Search_Screen.class);
        }
        startActivity(intent);
        // Closing the splash means Back from the next screen does not return here.
        finish();
    }
}
