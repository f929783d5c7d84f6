/*
 * Builds and posts a high-priority notification on the "TAC" channel. Tapping it opens Splash when
 * the flag is true, or the appointments screen when it is false. On Android O and later the
 * channel is created before each post, because the builder refers to it by the same id.
 */
package com.garreza.glowlist.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.garreza.glowlist.R;
import com.garreza.glowlist.activities.MYappointments;
import com.garreza.glowlist.activities.Splash;

public class CreateNotification {


   public void getNotification(Context mContext, boolean notification, String title, String message)
   {
       // The channel id passed here must match the one created below, or the notification will not
       // be shown on Android O and later.
       NotificationCompat.Builder builder =
               new NotificationCompat.Builder(mContext, "TAC")
                       .setContentTitle(title)
                       .setContentText(message)
                       .setAutoCancel(true)
                       .setSmallIcon(R.drawable.menulogo_84x84)
                       .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.menulogo_64x64))
                       .setDefaults(Notification.DEFAULT_ALL)
                       .setPriority(NotificationCompat.PRIORITY_HIGH);


       PendingIntent contentIntent =null;

       int notifyID = 10;

       Intent intentOne = null ;

       if (notification)    {
           intentOne = new Intent(mContext, Splash.class);
       } else {
           intentOne = new Intent(mContext, MYappointments.class);
       }

       // Both targets use request code 10, but their Intents name different components, so each
       // target gets its own PendingIntent. FLAG_UPDATE_CURRENT refreshes an existing one for the
       // same target.
       contentIntent = PendingIntent.getActivity(mContext, notifyID,
               intentOne, PendingIntent.FLAG_UPDATE_CURRENT);

       builder.setContentIntent(contentIntent);


       NotificationManager nm =
               (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

       // A clock-based id changes from call to call, so new notifications usually appear alongside
       // earlier ones instead of replacing them. The cast keeps only the low 32 bits of the
       // millisecond value.
       int id = (int) System.currentTimeMillis();

       // NotificationChannel exists only from API 26. Creating a channel whose id already exists
       // leaves the existing channel unchanged.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
           NotificationChannel channel = new NotificationChannel
                   ("TAC", "demo", NotificationManager.IMPORTANCE_HIGH);

           nm.createNotificationChannel(channel);
       }
       nm.notify(id, builder.build());

    }

}
