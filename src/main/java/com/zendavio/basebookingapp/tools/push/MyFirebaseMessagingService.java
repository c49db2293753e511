/*
 * Turns each incoming Firebase data message into a system notification and hands refreshed
 * registration tokens to the application object. onMessageReceived copies the string data map into
 * a Bundle and passes it to notify. notify builds a notification whose tap reopens StartActivity
 * with that Bundle under the "message" extra, the same extra and layout PushBackgroundService
 * uses. No state is kept between messages, and the fixed notification id means each new push
 * replaces the one still showing.
 */
package com.zendavio.basebookingapp.tools.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.StartActivity;
import com.zendavio.basebookingapp.application.MyApplication;

import java.util.Map;

/**
 *
 * Firebase Service to handle firebase push notifications
 */

public class MyFirebaseMessagingService extends FirebaseMessagingService
        {
            private static final String TAG = "MessagingService";

            /**
             * Shared by every notify call here, so a later push overwrites the earlier
             * notification instead of stacking; PushBackgroundService uses the same value.
             */
            public static final int NOTIFICATION_ID = 1;
            public static final String URI = "com.zendavio.bookingapp.GOT_PUSH";

            /**
             * Called by Firebase when the registration token changes; the token is only forwarded
             * to the application class.
             */
            @Override
            public void onNewToken(String token) {
                ((MyApplication) getApplication()).setupPushToken(token);
            }

            @Override
            public void onMessageReceived(RemoteMessage remoteMessage) {

                // Only the data payload is read; a notification payload on the same message is not
                // used here.
                Map<String, String> messageMap = remoteMessage.getData();

                Bundle message = new Bundle();
                for (Map.Entry<String,String> messageMapEntry : messageMap.entrySet()) {
                    message.putString(messageMapEntry.getKey(), messageMapEntry.getValue());
                }

                notify(message);
            }

            private void notify(Bundle bundle) {
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (mNotificationManager != null) {
                    // Body text comes from the "alert" key; if the sender omitted it, message is
                    // null and the notification shows only the title.
                    String message = bundle.getString("alert");

                    Intent resultIntent = new Intent(this, StartActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                            .putExtra("message", bundle);

                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and swaps
                    // in the newest extras, so a tap delivers the latest push's Bundle.
                    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, resultIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    // Falls back to the app name when the payload has no "title", e.g. a payload
                    // with only alert "Booked" shows the app name above "Booked".
                    String title = getString(R.string.app_name);
                    if (bundle.containsKey(PushConstants.TITLE_KEY))
                        title = bundle.getString(PushConstants.TITLE_KEY);

                    // For Android 8.0 and above
                    NotificationCompat.Builder mBuilder;
                    if (android.os.Build.VERSION.SDK_INT >= 26) { // android.os.Build.VERSION_CODES.O
                        // Creating a channel whose id already exists does not add a second one, so
                        // running this for every push is harmless; the id must match the one
                        // PushBackgroundService builds.
                        NotificationChannel notificationChannel = new NotificationChannel(getPackageName() + "_01", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                        mNotificationManager.createNotificationChannel(notificationChannel);
                        mBuilder = new NotificationCompat.Builder(getApplicationContext(), notificationChannel.getId());
                    } else {
                        mBuilder = new NotificationCompat.Builder(getApplicationContext());
                    }

                    mBuilder.setAutoCancel(true)
                            .setSmallIcon(R.drawable.ic_notification_info)
                            .setContentTitle(title)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setContentText(message);

                    // message bar clicked action
                    mBuilder.setContentIntent(contentIntent);

                    mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                }
            }
        }
