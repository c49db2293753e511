/*
 * Wraps one nullable string read from a "value" JSON key, passable as a Parcelable.
 */
package com.jaltezo.sdk.data.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class FieldValue(
    @SerializedName("value")
    val value: String?
) : Parcelable
