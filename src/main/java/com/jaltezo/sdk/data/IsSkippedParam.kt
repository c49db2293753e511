/*
 * Supplies a fixed multipart part, isSkipped set to "1", and ignores the request passed in.
 */
package com.jaltezo.sdk.data

import com.github.kittinunf.fuel.core.DataPart
import com.github.kittinunf.fuel.core.InlineDataPart
import com.github.kittinunf.fuel.core.Request

internal object IsSkippedParam : (Request) -> DataPart {
	override fun invoke(it: Request): DataPart = InlineDataPart("1", "isSkipped")
}
