/*
 * Callback pair that is told when a custom tabs service client connects or disconnects.
 */
package com.zendavio.basebookingapp.tools.chrome_tabs;

import android.support.customtabs.CustomTabsClient;

public interface ServiceConnectionCallback {
    void onServiceConnected(CustomTabsClient client);
    void onServiceDisconnected();
}
