/*
 * Receives Firebase Cloud Messaging events. It keeps the device's instance-id token in the
 * "Registration" preferences under "device_unique_token", and turns each incoming notification
 * message into a local notification. The token is refreshed both when the service is created and
 * when Firebase reports a new token.
 */
package com.garreza.glowlist.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    @Override
    public void onCreate() {
        super.onCreate();

        // The preferences must be loaded here, before updateToken runs, because updateToken writes
        // through pref.
        pref = getSharedPreferences("Registration", Context.MODE_PRIVATE);
        editor = pref.edit();

        updateToken();
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);

        // The passed token is only logged. The value that gets stored comes from the lookup in
        // updateToken.
        Log.w("onNewToken", "" + token);

        updateToken();
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // getNotification() is null for data-only messages, which have no title or body to show.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        String title = remoteMessage.getNotification().getTitle();
        String message = remoteMessage.getNotification().getBody();

        CreateNotification createNotification = new CreateNotification();
        // Passing true makes a tap on the notification open Splash, not the appointments screen.
        createNotification.getNotification(MyFirebaseMessagingService.this,true,title,message);
    }

    /**
     * Writes the synchronous token when one exists, then overwrites it with the token of the
     * asynchronous instance-id lookup once that succeeds; on failure only the log entry is added.
     */
    private void updateToken(){

        // The synchronous getter can return null while no token has been issued yet, which is why
        // the write below is guarded.
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.w("onNewToken", "" + token);

        if (token != null){
            pref.edit().putString("device_unique_token", token).apply();
        }

        // Without an executor, the listener runs on the main thread once the lookup finishes,
        // which may be after this method has returned.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // On failure the stored token keeps whatever value it had before, possibly
                        // the one written just above.
                        if (!task.isSuccessful()) {
                            Log.e("TOKEN_EXCEPTION", "onNewToken - ", task.getException());
                            return;
                        }
                        // Token Here
                        String token = task.getResult().getToken();

                        Log.w("onNewToken", "" + token);
                        pref.edit().putString("device_unique_token", token).apply();
                    }
                });
    }
}
