/*
 * Holds one block reason code, read from JSON under a camelCase or snake_case key, and parcelable
 * so it can be passed between Android components.
 */
package com.jaltezo.sdk.data.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class BlockReason(
    @SerializedName(value = "blockReasonCode", alternate = ["block_reason_code"])
    val blockReasonCode: String?
) : Parcelable
