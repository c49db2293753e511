/*
 * Builds the journeyId form part from JalteZoInternal's current journey; the journeyId must be set
 * before invoke, or the !! throws NullPointerException.
 */
package com.jaltezo.sdk.data

import com.github.kittinunf.fuel.core.DataPart
import com.github.kittinunf.fuel.core.InlineDataPart
import com.github.kittinunf.fuel.core.Request
import com.jaltezo.sdk.JalteZoInternal

internal object JourneyIdParam : (Request) -> DataPart {
	override fun invoke(it: Request): DataPart = InlineDataPart(JalteZoInternal.currentJourney().journeyId!!, "journeyId")
}
