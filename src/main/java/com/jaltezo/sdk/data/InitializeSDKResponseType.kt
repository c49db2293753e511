/*
 * Captures InitializeSDKResponse as a Gson TypeToken, so response JSON deserializes into it.
 */
package com.jaltezo.sdk.data

import com.google.gson.reflect.TypeToken
import com.jaltezo.sdk.data.models.InitializeSDKResponse

class InitializeSDKResponseType : TypeToken<InitializeSDKResponse>()
