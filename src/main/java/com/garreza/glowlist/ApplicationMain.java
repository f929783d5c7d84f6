/*
 * Sets up app-wide state when the process starts, on top of the Telr SDK's application class. It
 * stores the application context in a static field, gets the Crashlytics and Analytics instances,
 * applies the saved language before any screen opens, and creates a GetDeviceToken.
 */
package com.garreza.glowlist;

import android.content.Context;
import android.content.SharedPreferences;

import com.garreza.glowlist.language.LocaleHelper;
import com.garreza.glowlist.methods.GetDeviceToken;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telr.mobile.sdk.TelrApplication;

public class ApplicationMain extends TelrApplication {
    private static Context context;
    FirebaseCrashlytics crashlytics;
    FirebaseAnalytics mFirebaseAnalytics;
    private SharedPreferences pref;

    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();
        crashlytics = FirebaseCrashlytics.getInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        pref = getSharedPreferences("Registration", Context.MODE_PRIVATE);
        // Uses "en" when no language has been saved in "Registration".
        LocaleHelper.setLocale(this, pref.getString("language","en"));

        new GetDeviceToken(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

}
