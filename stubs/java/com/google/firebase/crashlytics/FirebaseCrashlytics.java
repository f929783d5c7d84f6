/*
 * Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics). The served library throws
 * from getInstance() when its init provider has not run (Robolectric does not run it), and
 * reports to Google's servers. This one reports nothing: it only gives the app the instance it
 * asks for.
 */
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }
}
