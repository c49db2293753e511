package com.moengage.condition.evaluator.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * Unknown keys are skipped and absent keys use defaults, so partial or extended payloads still
 * decode. A new Json instance is built on every call.
 */
internal inline fun <reified T> KSerializer<T>.decodeWithLenientJson(value: JsonElement) =
    Json {
        ignoreUnknownKeys = true
        explicitNulls = false
    }
        .decodeFromJsonElement(
            deserializer = this,
            element = value
        )

/**
 * Extension function to [String] which lower cases the value unless [caseSensitive] is set.
 * */
internal fun String.normalizeCase(caseSensitive: Boolean): String {
    // Case-insensitive comparisons rely on both sides being lowercased through this same call.
    if (!caseSensitive) {
        return this.lowercase()
    }

    return this
}
