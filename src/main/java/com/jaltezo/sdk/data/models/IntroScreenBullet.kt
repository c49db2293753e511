/*
 * One intro bullet with its text and optional light and dark icon URLs, read by Gson.
 */
package com.jaltezo.sdk.data.models

import com.google.gson.annotations.SerializedName

data class IntroScreenBullet(
    @SerializedName("text") val text: String,
    @SerializedName("icon_url_light") val iconURLLight: String?,
    @SerializedName("icon_url_dark") val iconURLDark: String?
) {
    /**
     * Returns only the text, so printing a bullet leaves out its icon URLs.
     */
    override fun toString(): String {
        return text
    }
}
