/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging). The served library needs
 * its init provider, which Robolectric does not run, and Google's servers. This is a plain
 * android.app.Service base whose callbacks do nothing until overridden; nothing calls them but
 * the app's own code or a test.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
