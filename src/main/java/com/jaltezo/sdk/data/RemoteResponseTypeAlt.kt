/*
 * Captures the same RemoteResponse type as RemoteResponseType, for Gson to deserialize into.
 */
package com.jaltezo.sdk.data

import com.google.gson.reflect.TypeToken
import com.jaltezo.sdk.data.models.RemoteResponse

class RemoteResponseTypeAlt : TypeToken<RemoteResponse>()
