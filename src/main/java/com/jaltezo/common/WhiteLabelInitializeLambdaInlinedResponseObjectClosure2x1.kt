/*
 * Turns a Fuel response body into JalteZoSDKWhiteLabelData with the given Gson, using the type
 * token to pass the full target type.
 */
package com.jaltezo.common

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.jaltezo.common.data.models.JalteZoSDKWhiteLabelData
import java.io.Reader

internal class WhiteLabelInitializeLambdaInlinedResponseObjectClosure2x1(private val gson: Gson): ResponseDeserializable<JalteZoSDKWhiteLabelData> {

    override fun deserialize(reader: Reader): JalteZoSDKWhiteLabelData? {
        return gson.fromJson(reader, WhiteLabelDataTypeToken().type)
    }

}
