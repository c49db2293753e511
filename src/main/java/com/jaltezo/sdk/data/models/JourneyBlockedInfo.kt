/*
 * Holds a journey id and, if one is given, the transaction that blocked it.
 */
package com.jaltezo.sdk.data.models

data class JourneyBlockedInfo(
    var journeyId: String,
    val blockedTransaction: BlockedTransaction? = null,
)
