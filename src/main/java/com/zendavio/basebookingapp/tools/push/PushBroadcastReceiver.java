/*
 * Relays a broadcast's "message" Bundle extra unchanged to PushBackgroundService by starting it,
 * so the notification is built there; a missing extra is passed on as null.
 */
package com.zendavio.basebookingapp.tools.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *
 * Broadcastreceiver that forwards received push messages to the {@link PushBackgroundService}
 */
public class PushBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, PushBackgroundService.class);
        i.putExtra("message", intent.getBundleExtra("message"));
        context.startService(i);
    }
}
