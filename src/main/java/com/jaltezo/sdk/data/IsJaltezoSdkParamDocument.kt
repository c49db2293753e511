package com.jaltezo.sdk.data

import com.github.kittinunf.fuel.core.DataPart
import com.github.kittinunf.fuel.core.InlineDataPart
import com.github.kittinunf.fuel.core.Request

/**
 * Adds the isJaltezoSdk form field set to "true"; the same part as IsJaltezoSdkParam.
 */
internal object IsJaltezoSdkParamDocument : (Request) -> DataPart {
    override fun invoke(it: Request): DataPart = InlineDataPart("true", "isJaltezoSdk")
}
