/*
 * Adds the form field response_version set to "2", the same field that
 * ResponseVersionThreeAltParam fills with "3".
 */
package com.jaltezo.sdk.data

import com.github.kittinunf.fuel.core.DataPart
import com.github.kittinunf.fuel.core.InlineDataPart
import com.github.kittinunf.fuel.core.Request

internal object ResponseVersionTwoParam : (Request) -> DataPart {
	override fun invoke(it: Request): DataPart = InlineDataPart("2", "response_version")
}
