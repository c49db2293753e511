/*
 * Runs one upload step as a suspend function: it ignores the scope and passes the token and bytes
 * to a new repository.
 */
package com.jaltezo.sdk

import com.jaltezo.sdk.data.JalteZoDynamicJourneyRepository
import kotlinx.coroutines.CoroutineScope

internal class StartStepSuspendLambda(
    private val token : String,
    private val data : ByteArray
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope : CoroutineScope) {
        JalteZoDynamicJourneyRepository().uploadFileStep(token, data)
    }
}
