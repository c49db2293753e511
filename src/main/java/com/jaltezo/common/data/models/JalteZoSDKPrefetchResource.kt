/*
 * Gson model of one resource to prefetch, holding its URL and client SDK type.
 */
package com.jaltezo.common.data.models

import com.google.gson.annotations.SerializedName

data class JalteZoSDKPrefetchResource(

    @SerializedName("resource_url")
    val resourceUrl: String?,

    @SerializedName("client_sdk_type")
    val clientSDKType: JalteZoSDKClientSDKType?

)
