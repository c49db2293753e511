/*
 * Describes navigation to an Activity class and builds an Intent for it, with the optional bundle
 * copied in as extras.
 */
package com.jaltezo.common.events

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class ActivityEvent constructor(
    val clazz: Class<*>,
    val bundle: Bundle?
) : NavEvent() {
    fun buildIntent(activity: Activity): Intent {
        val intent = Intent(activity, clazz)
        bundle?.let { intent.putExtras(it)}

        return intent
    }
}
