/*
 * Holds the bullets list that Gson reads for an intro screen.
 */
package com.jaltezo.sdk.data.models

import com.google.gson.annotations.SerializedName

data class IntroScreen(
    @SerializedName("bullets") val items: List<IntroScreenBullet> = emptyList()
)
