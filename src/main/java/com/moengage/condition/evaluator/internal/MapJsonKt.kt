/*
 * Turns a map of attribute names to values into a JsonObject. It encodes through a map serializer
 * whose values go through a nullable ValueSerializer, so null map values are accepted.
 */
package com.moengage.condition.evaluator.internal

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import serializers.ValueSerializer

internal fun Map<String, Any?>.toJsonObject(): JsonObject =
    Json.encodeToJsonElement(
        MapSerializer(
            String.serializer(), ValueSerializer().nullable
        ), this
    ).jsonObject
