/*
 * Holds a mutable journey id that stays null until a value is given.
 */
package com.jaltezo.sdk.data.models

data class JourneyInfo(
    var journeyId: String? = null
)
