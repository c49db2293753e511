/*
 * Turns a JSON response body into a ClientSDKConfigResponse with the given Gson instance; Fuel
 * calls deserialize with the response reader.
 */
package com.jaltezo.sdk.common

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltezo.sdk.data.models.ClientSDKConfigResponse
import java.io.Reader

/**
 * GSON Response Deserializer from JSON to Object
 */
internal class GsonResponseDeserializer(private val gson: Gson) : ResponseDeserializable<ClientSDKConfigResponse> {
    override fun deserialize(reader: Reader): ClientSDKConfigResponse? {
        return gson.fromJson(reader, ClientSDKConfigResponseType().type)
    }

    /**
     * The subclass keeps the generic type at runtime for Gson.
     */
    private class ClientSDKConfigResponseType : TypeToken<ClientSDKConfigResponse>() {}
}
