/*
 * Holds the issuing country code, issuing country name and document type of a recognised document,
 * read by Gson from camelCase or snake_case keys and passable between Android components as a
 * Parcelable.
 */
package com.jaltezo.sdk.data.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class DocumentRecognition(
    @SerializedName(
        value = "issuingCountryCode",
        alternate = ["issuing_country_code"]
    )
    val issuingCountryCode: String? = "",
    @SerializedName(
        value = "issuingCountryName",
        alternate = ["issuing_country_name"]
    )
    val issuingCountryName: String? = "",
    @SerializedName(
        value = "documentType",
        alternate = ["document_type"]
    )
    val documentType: String? = ""
) : Parcelable
