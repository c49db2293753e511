/*
 * Adds the form field responseVersion set to "3"; the underscore spelling, response_version, is in
 * ResponseVersionThreeAltParam.
 */
package com.jaltezo.sdk.data

import com.github.kittinunf.fuel.core.DataPart
import com.github.kittinunf.fuel.core.InlineDataPart
import com.github.kittinunf.fuel.core.Request

internal object ResponseVersionThreeParam : (Request) -> DataPart {
	override fun invoke(it: Request): DataPart = InlineDataPart("3", "responseVersion")
}
