package com.jaltezo.sdk.data

import com.github.kittinunf.fuel.core.DataPart
import com.github.kittinunf.fuel.core.InlineDataPart
import com.github.kittinunf.fuel.core.Request

/**
 * Adds a multipart form field named isJaltezoSdk whose value is the string "true".
 */
internal object IsJaltezoSdkParam : (Request) -> DataPart {
    override fun invoke(it: Request): DataPart = InlineDataPart("true", "isJaltezoSdk")
}
