/*
 * Copies a CharSequence, spans included, by round-tripping it through a Parcel.
 */
package com.jaltezo.common.extensions

import android.os.Parcel
import android.text.TextUtils

internal fun CharSequence.cloneWithSpans(): CharSequence {
    val parcel = Parcel.obtain()
    TextUtils.writeToParcel(this, parcel, 0)
    // Rewinds so reading starts at the written data.
    parcel.setDataPosition(0)
    val clone = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
    parcel.recycle()
    return clone
}
