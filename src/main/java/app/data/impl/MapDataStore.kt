/*
 * Implements JsonStore over a private mutable map that is seeded once from initialData when the
 * store is built. Typed getters look up a key and return null, or the given default in the
 * two-argument forms, when the key is absent. They throw ClassCastException when the stored value
 * has another type. The put methods write straight into the same map. putJSONObject and putMap
 * store their default only when the key is missing.
 */
package app.data.impl

import app.data.JsonStore
import org.json.JSONObject

class MapDataStore(initialData: Map<String, Any> = emptyMap()) : JsonStore {

    private val values = mutableMapOf<String, Any>()

    /**
     * Entries are copied into the store's own map, so later changes to the passed map do not reach
     * the store.
     */
    init {
        values.putAll(initialData)
    }

    override fun get(key: String): Any? = values[key]

    /**
     * Any JsonStore whose getAll returns an equal map counts as equal, not only a MapDataStore.
     * hashCode below hashes the same map, so equal MapDataStores get equal hashes.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is JsonStore) return false
        return this.values == other.getAll()
    }

    override fun hashCode(): Int = values.hashCode()

    /**
     * Returns the backing map itself, so it reflects later puts and removes.
     */
    override fun getAll(): Map<String, Any?> = values

    override fun getBoolean(key: String): Boolean? {
        return values[key]?.let {
            if (it is Boolean) it
            else throw ClassCastException("$key is not of type Boolean")
        }
    }

    /**
     * The default covers only an absent key. A value of another type still throws: a stored Int 5
     * makes getBoolean(key, true) throw.
     */
    override fun getBoolean(key: String, default: Boolean): Boolean {
        return values[key]?.let {
            if (it is Boolean) it
            else throw ClassCastException("$key is not of type Boolean")
        } ?: default
    }

    /**
     * The type check is exact, so an Int or Float stored under the key throws here instead of
     * widening to Double.
     */
    override fun getDouble(key: String): Double? {
        return values[key]?.let {
            if (it is Double) it
            else throw ClassCastException("$key is not of type Double")
        }
    }

    override fun getDouble(key: String, default: Double): Double {
        return values[key]?.let {
            if (it is Double) it
            else throw ClassCastException("$key is not of type Double")
        } ?: default
    }

    override fun getInt(key: String): Int? {
        return values[key]?.let {
            if (it is Int) it
            else throw ClassCastException("$key is not of type Int")
        }
    }

    override fun getInt(key: String, default: Int): Int {
        return values[key]?.let {
            if (it is Int) it
            else throw ClassCastException("$key is not of type Int")
        } ?: default
    }

    override fun getJSONObject(key: String): JSONObject? {
        return values[key]?.let {
            if (it is JSONObject) it
            else throw ClassCastException("$key is not of type JSONObject")
        }
    }

    // Generic Map retrieval
    override fun <T, S> getMap(key: String): Map<T, S>? {
        // Only the Map type is checked at runtime; T and S are not, so wrong element types show up
        // only when entries are read.
        return values[key]?.let {
            if (it is Map<*, *>) it as Map<T, S>
            else throw ClassCastException("$key is not of type Map<String, Any>")
        }
    }

    override fun getLong(key: String): Long? {
        return values[key]?.let {
            if (it is Long) it
            else throw ClassCastException("$key is not of type Long")
        }
    }

    override fun getLong(key: String, default: Long) =
        values[key]?.let {
            if (it is Long) it
            else throw ClassCastException("$key is not of type Long")
        } ?: default

    override fun getString(key: String): String? {
        return values[key]?.let {
            if (it is String) it
            else throw ClassCastException("$key is not of type String")
        }
    }

    override fun getString(key: String, default: String): String {
        return values[key]?.let {
            if (it is String) it
            else throw ClassCastException("$key is not of type String")
        } ?: default
    }

    override fun putAll(data: Map<String, Any>) {
        values.putAll(data)
    }

    /**
     * Returns the existing JSONObject under key, or stores and returns defaultValue when the key
     * is absent.
     */
    override fun putJSONObject(key: String, defaultValue: JSONObject): JSONObject {
        // A present value of another type throws and leaves the map unchanged.
        return values[key]?.let {
            if (it is JSONObject) it
            else throw ClassCastException("$key is not of type JSONObject")
        } ?: defaultValue.also { values[key] = it }
    }

    /**
     * Returns the existing map, or stores and returns defaultValue when the key is absent.
     */
    override fun <T, S> putMap(key: String, defaultValue: Map<T, S>): Map<T, S> {
        return values[key]?.let {
            if (it is Map<*, *>) it as Map<T, S>
            else throw ClassCastException("$key is not of type Map<>")
        } ?: defaultValue.also { values[key] = it }
    }

    /**
     * Overwrites any existing value, whatever its type.
     */
    override fun putObject(key: String, value: Any) {
        values[key] = value
    }

    override fun remove(key: String) {
        values.remove(key)
    }

    override fun toString(): String = values.toString()
}
