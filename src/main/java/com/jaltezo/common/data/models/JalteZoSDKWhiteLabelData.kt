/*
 * Gson model of the white-label response: a string map of settings and a list of resources to
 * prefetch.
 */
package com.jaltezo.common.data.models

import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class JalteZoSDKWhiteLabelData(

    @SerializedName("white_labeling_model")
    val whiteLabelStrings: HashMap<String, String>,

    @SerializedName("prefetch_resources")
    val prefetchResources: List<JalteZoSDKPrefetchResource>
)
