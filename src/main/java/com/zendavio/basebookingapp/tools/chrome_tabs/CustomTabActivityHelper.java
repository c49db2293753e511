/*
 * Binds at most one CustomTabsServiceConnection at a time: connection stays non-null from a
 * successful bind until the unbind. On connect, warmup is requested before the callback hears of
 * the client. The callback field is read at each event, so a callback set after binding still gets
 * them.
 */
package com.zendavio.basebookingapp.tools.chrome_tabs;

import android.app.Activity;
import android.content.ComponentName;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsServiceConnection;

/**
 * Keeps an activity bound to the Custom Tabs service of the browser, so tabs open faster, and
 * reports the connection to a {@link ServiceConnectionCallback}. Bind in onStart, unbind in onStop.
 */
public class CustomTabActivityHelper {

    private CustomTabsServiceConnection connection;
    private ServiceConnectionCallback connectionCallback;

    public void setConnectionCallback(ServiceConnectionCallback connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

    /**
     * Does nothing when already bound or when no installed browser offers Custom Tabs.
     */
    public void bindCustomTabsService(Activity activity) {
        if (connection != null) {
            return;
        }
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            return;
        }
        connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient customTabsClient) {
                // The flags argument of warmup is reserved, hence 0. The call asks the browser to
                // start its process ahead of the first tab.
                customTabsClient.warmup(0L);
                if (connectionCallback != null) {
                    connectionCallback.onServiceConnected(customTabsClient);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                if (connectionCallback != null) {
                    connectionCallback.onServiceDisconnected();
                }
            }
        };
        if (!CustomTabsClient.bindCustomTabsService(activity, packageName, connection)) {
            // A failed bind leaves nothing to unbind. Clearing the field keeps
            // unbindCustomTabsService from handing an unregistered connection to unbindService.
            connection = null;
        }
    }

    public void unbindCustomTabsService(Activity activity) {
        if (connection == null) {
            return;
        }
        activity.unbindService(connection);
        connection = null;
    }
}
