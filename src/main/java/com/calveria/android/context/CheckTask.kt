/*
 * Holds the settings for one keyed collection job: a key, a timeout defaulting to 12_000, a
 * dispatcher defaulting to Dispatchers.IO, and a suspending block that returns a concurrent map or
 * null. Equality, hashing and text form are built from all four properties.
 */
package com.calveria.android.context

import java.util.concurrent.ConcurrentMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class CheckTask(
    val key: String,
    val timeout: Long = 12_000L,
    val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    /**
     * Suspended block that returns the collected key/value map.
     */
    val block: suspend () -> ConcurrentMap<String, Any>?
) {
    /**
     * Tasks are equal only when key, timeout, dispatcher and block all match. The block is
     * compared with the function object's own equals, so separately created lambdas with identical
     * bodies generally compare unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckTask) return false
        return key        == other.key        &&
               timeout    == other.timeout    &&
               dispatcher == other.dispatcher &&
               block      == other.block
    }

    /**
     * Mixes the same four properties as equals, so equal tasks always get equal hashes.
     */
    override fun hashCode(): Int {
        var result        = key.hashCode()
        result            = 31 * result + timeout.hashCode()
        result            = 31 * result + dispatcher.hashCode()
        result            = 31 * result + block.hashCode()
        return result
    }

    override fun toString(): String =
        "${decode("")}$key"        +
    "${decode("")}$timeout"        +
    "${decode("")}$dispatcher"     +
    "${decode("")}$block"          +
    ")"

    // ── Inline string decoder ─────────────────────────────────────────────────
    
    private companion object {
    // Each char is XOR-ed with a fixed key and with its index.
    private fun decode(s: String): String =
        buildString(s.length) {
            for (i in s.indices) {
                // Appends exactly one char per input char, so the output is as long as the input.
                append((s[i].code xor 0x7312 xor (i % 65535)).toChar())
            }
        }
}
}
