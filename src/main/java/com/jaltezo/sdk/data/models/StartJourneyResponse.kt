package com.jaltezo.sdk.data.models

import com.google.gson.annotations.SerializedName

/**
 * Wrapper for the start journey response.
 * API returns { "journey_summary": { ... } }.
 */
data class StartJourneyResponse(
    @SerializedName("journey_summary") val journeySummary: JourneySummaryInternal
)
