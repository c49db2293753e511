/*
 * Internal Gson target that holds a journey's processing steps from the steps key.
 */
package com.jaltezo.sdk.data.models

import com.google.gson.annotations.SerializedName

internal data class JourneyDefinitionSchema(
    @SerializedName("steps") val steps: List<Step.ProcessingStep>
)
