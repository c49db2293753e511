/*
 * Builds the journeyDefId form part from JalteZoInternal.journeyDefinitionId(), which is read on
 * every invoke, so the part carries the value current at that moment.
 */
package com.jaltezo.sdk.data

import com.github.kittinunf.fuel.core.DataPart
import com.github.kittinunf.fuel.core.InlineDataPart
import com.github.kittinunf.fuel.core.Request
import com.jaltezo.sdk.JalteZoInternal

internal object JourneyDefIdParam : (Request) -> DataPart {
    override fun invoke(it: Request): DataPart = InlineDataPart(JalteZoInternal.journeyDefinitionId(), "journeyDefId")
}
