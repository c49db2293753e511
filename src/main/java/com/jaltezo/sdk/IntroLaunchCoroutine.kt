/*
 * Starts the intro activity with clear-top, so if it is already in the task the activities above
 * it are closed.
 */
package com.jaltezo.sdk

import android.content.Context
import android.content.Intent
import com.jaltezo.sdk.intro.JalteZoSDKIntroActivity

internal fun introLaunchCoroutine(context: Context) {
    val intent = Intent(context, JalteZoSDKIntroActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    }
    context.startActivity(intent)
}
