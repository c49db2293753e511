/*
 * Describes a blocked transaction, parsed from JSON through Gson names and parcelable through
 * Parcelize, with its nested reasons held as a list of BlockReason. Every field defaults to null,
 * so it can be built with no arguments.
 */
package com.jaltezo.sdk.data.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import kotlinx.parcelize.Parcelize

/**
 * Only canRetry, blockReasonMessage and allBlockReasons are public and accept both camelCase and
 * snake_case keys; the other fields are internal to the module and read only their snake_case
 * keys.
 */
@Parcelize
data class BlockedTransaction(
    @SerializedName(value = "canRetry", alternate = ["can_retry"])
    val canRetry: Boolean? = null,
    @SerializedName("block_reason_code")
    internal val blockReasonCode: String? = null,
    @SerializedName("block_reason_title")
    internal val blockReasonTitle: String? = null,
    @SerializedName(value = "blockReasonMessage", alternate = ["block_reason_message"])
    val blockReasonMessage: String? = null,
    @SerializedName("block_reason_icon_light")
    internal val blockReasonIconLight: String? = null,
    @SerializedName("block_reason_icon_dark")
    internal val blockReasonIconDark: String? = null,
    @SerializedName("block_reason_confirmation_message")
    internal val blockReasonConfirmationMessage: String? = null,
    @SerializedName("cool_down_until")
    internal val coolDownUntil: String? = null,
    @SerializedName(value = "allBlockReasons", alternate = ["all_block_reasons"])
    val allBlockReasons: ArrayList<BlockReason>? = null
) : Parcelable
