/*
 * Started service that shows a notification for a push Bundle delivered in its "message" extra,
 * which PushBroadcastReceiver forwards. onStartCommand pulls the Bundle and calls notify, which
 * builds the same notification as the Firebase service: title from "title" or the app name, text
 * from "alert", and a tap intent that reopens StartActivity carrying the Bundle.
 */
package com.zendavio.basebookingapp.tools.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.StartActivity;

/**
 *
 * A background service to handle push notifications, if the app is in the background
 */

public class PushBackgroundService extends Service {

    public static final int NOTIFICATION_ID = 1;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; it is only reached through startService.
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any exception is swallowed here, e.g. from a null intent on a sticky restart or a
        // missing "message" extra that leaves notify with a null Bundle.
        try {
            Bundle data = intent.getBundleExtra("message");
            notify(data);
        } catch (Exception e) {
            // nothing to do
        }

        // START_STICKY asks the system to recreate the service after it is killed, which then
        // calls onStartCommand with a null intent and lands in the catch above.
        return START_STICKY;
    }

    /**
     * This has the same layout as the Firebase path, but the manager is not null-checked.
     */
    private void notify(Bundle data) {

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        String message = data.getString("alert");

        Intent resultIntent = new Intent(this, StartActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                .putExtra("message", data);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        String title = getString(R.string.app_name);
        if (data.containsKey(PushConstants.TITLE_KEY))
            title = data.getString(PushConstants.TITLE_KEY);

        // the Firebase path's channel, needed from Android 8.0 on
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(getPackageName() + "_01", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The channel id is passed on every version; NotificationCompat ignores it below Android
        // 8.0, where no channel was created.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, getPackageName() + "_01");
        mBuilder.setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notification_info)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentText(message);


        // message bar clicked action
        mBuilder.setContentIntent(contentIntent);

        // Same id as the Firebase service, so either path replaces a notification shown by the
        // other.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }


}
