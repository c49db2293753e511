/*
 * Holds a journey id and a mutable flag saying whether the journey succeeded.
 */
package com.jaltezo.sdk.data.models

data class JourneyCompletedInfo(
    var journeyId: String,
    var isSuccessful: Boolean
)
