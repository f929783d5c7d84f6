/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics). The served library needs its
 * init provider, which Robolectric does not run, and Google's servers. This one records nothing:
 * it only gives the app the instance it asks for.
 */
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
