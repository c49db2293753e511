/*
 * Adds the form field response_version with value "3"; ResponseVersionThreeParam sends the same
 * value as responseVersion.
 */
package com.jaltezo.sdk.data

import com.github.kittinunf.fuel.core.DataPart
import com.github.kittinunf.fuel.core.InlineDataPart
import com.github.kittinunf.fuel.core.Request

internal object ResponseVersionThreeAltParam : (Request) -> DataPart {
	override fun invoke(it: Request): DataPart = InlineDataPart("3", "response_version")
}
