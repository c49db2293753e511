/*
 * Gson-mapped Parcelable holding a rule's name and interim result, either of which may be null.
 */
package com.jaltezo.sdk.data.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class RuleDetail(

    @SerializedName("name") val name: String?,
    @SerializedName("result") val result: InterimRuleResult?

) : Parcelable
