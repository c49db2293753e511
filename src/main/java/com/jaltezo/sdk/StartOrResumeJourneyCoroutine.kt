/*
 * Runs a journey start or resume: a blocking precheck, then the resume step, which may veto
 * continuing through a shared flag. When allowed, it resets the white-label flag, then opens the
 * intro screen in AUTO mode or checks blocked status in the background otherwise.
 */
package com.jaltezo.sdk

import android.content.Context
import com.jaltezo.common.WhiteLabel
import com.jaltezo.sdk.journey.common.JourneyMode
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

internal class StartOrResumeJourneyCoroutine(
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // 1. PRECHECK
        runBlocking { journeyPrecheck() }

        // 2. RESUME (computes proceed)
        val proceed = AtomicReference<Boolean?>(true)
        runBlocking {
            journeyResumeCoroutine(proceed, context)
        }
        // Resume sets false after forwarding a white-label error or finding the journey blocked;
        // only true continues.
        if (proceed.get() != true) {
            return
        }

        // 3. FINALIZE - Reset white-label initialized flag
        WhiteLabel.initialized = false

        // 4. LAUNCH UI or BLOCKED-CHECK
        if (JalteZoInternal.journeyMode == JourneyMode.AUTO) {
            withContext(Dispatchers.Main) {
                introLaunchCoroutine(context)
            }
        } else {
            GlobalScope.launch(Dispatchers.IO) {
                blockedCheckCoroutine(context)
            }
        }
    }
}
