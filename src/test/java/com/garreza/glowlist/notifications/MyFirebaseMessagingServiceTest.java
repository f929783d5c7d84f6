/*
 * Runs the push service under Robolectric and checks three things. Creating the service must store
 * the Firebase token in the Registration preferences. A message without a title or body must show
 * nothing. A message with both must post a notification whose tap starts Splash. The order
 * matters: the first assertion needs no token stored beforehand, and the count of one proves that
 * the data-only message, sent first, added no notification.
 */
package com.garreza.glowlist.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.garreza.glowlist.TestApp;
import com.garreza.glowlist.activities.Splash;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void storesTheTokenAndShowsAMessageThatOpensSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences pref = app.getSharedPreferences("Registration", Context.MODE_PRIVATE);
        assertNull(pref.getString("device_unique_token", null));
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        String token = FirebaseInstanceId.getInstance().getToken();
        // Storing the token is not assumed to happen during create(), so the test waits until the
        // stored value equals it instead of checking once.
        TestApp.await(() -> token.equals(pref.getString("device_unique_token", null)));

        service.onMessageReceived(new RemoteMessage()); // data only: nothing shown
        service.onMessageReceived(new RemoteMessage("Booking confirmed", "See you at 11:00"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Booking confirmed", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("See you at 11:00", shown.extras.getString(Notification.EXTRA_TEXT));

        // Sending the PendingIntent makes Robolectric record the activity it starts, which
        // getNextStartedActivity then returns.
        shown.contentIntent.send(); // the tap
        assertEquals(Splash.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
