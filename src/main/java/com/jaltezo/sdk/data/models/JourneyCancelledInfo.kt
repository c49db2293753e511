/*
 * Holds a journey id and a cancellation reason, which defaults to USER_CANCELLED when none is
 * passed.
 */
package com.jaltezo.sdk.data.models

data class JourneyCancelledInfo(
    var journeyId: String,
    val cancellationReason: JourneyCancellationReason = JourneyCancellationReason.USER_CANCELLED,
)
