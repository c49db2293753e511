/*
 * Gson fills this from the auth_token JSON key, and a missing key leaves the token null.
 */
package com.jaltezo.sdk.data.models

import com.google.gson.annotations.SerializedName

data class InitializeSDKResponse(
    @SerializedName("auth_token") val authorizationToken: String?
)
