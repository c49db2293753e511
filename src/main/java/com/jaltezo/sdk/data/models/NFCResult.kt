/*
 * Parcelable holder for an NFC read's face photo and extracted fields, both nullable.
 */
package com.jaltezo.sdk.data.models

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NFCResult(
    val facePhoto: Bitmap?,
    val extractedFields: HashMap<String, FieldValue>?
) : Parcelable
