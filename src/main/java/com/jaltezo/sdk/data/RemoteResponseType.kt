/*
 * Subclassing TypeToken keeps the RemoteResponse type argument available to Gson at runtime.
 */
package com.jaltezo.sdk.data

import com.google.gson.reflect.TypeToken
import com.jaltezo.sdk.data.models.RemoteResponse

class RemoteResponseType : TypeToken<RemoteResponse>()
