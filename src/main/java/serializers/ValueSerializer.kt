/*
 * Writes values of any type with kotlinx.serialization by first turning them into a JsonElement
 * tree and then encoding that tree with the JsonElement serializer, whose descriptor is reused so
 * formats treat both alike. Decoding does not rebuild the original Kotlin types; it returns the
 * decoded JsonElement.
 */
package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Encodes a plain value (string, number, boolean, map, list, array or JSON element; anything else
 * by its text) as the JSON element it stands for.
 */
class ValueSerializer : KSerializer<Any> {
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Any) {
        encoder.encodeSerializableValue(JsonElement.serializer(), toJsonElement(value))
    }

    override fun deserialize(decoder: Decoder): Any =
        decoder.decodeSerializableValue(JsonElement.serializer())

    /**
     * Maps recurse and key each entry by toString, so keys 1 and "1" collide and the later entry
     * wins: mapOf(1 to "a", "1" to "b") gives {"1":"b"}. Sets and lists go through Iterable;
     * anything else, an enum for example, becomes its toString as a JSON string.
     */
    private fun toJsonElement(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is JsonElement -> value
        is String -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to toJsonElement(it.value) })
        is Iterable<*> -> JsonArray(value.map { toJsonElement(it) })
        is Array<*> -> JsonArray(value.map { toJsonElement(it) })
        else -> JsonPrimitive(value.toString())
    }
}
