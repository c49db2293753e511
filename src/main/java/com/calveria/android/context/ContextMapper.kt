package com.calveria.android.context

import java.util.concurrent.ConcurrentMap
import kotlinx.coroutines.runBlocking

abstract class ContextMapper(cache: ConcurrentMap<String, Any>?) {
    val cache: ConcurrentMap<String, Any>

    init {
        require(cache != null) { decode("") }
        this.cache = cache
    }

    abstract suspend fun collect(): ConcurrentMap<String, Any>

    fun mergeAll(map: ConcurrentMap<String, Any>) {
        cache.putAll(map)
    }

    // Runs the collector on the IO dispatcher and blocks until it returns.
    fun fetchBlocking(): ConcurrentMap<String, Any> =
        runBlocking(kotlinx.coroutines.Dispatchers.IO) { collect() }
    
    companion object {
    // Each char is XOR-ed with a fixed key and with its index.
    private fun decode(s: String): String =
        buildString(s.length) {
            for (i in s.indices) {
                append((s[i].code xor 0x5B3A xor (i % 65535)).toChar())
            }
        }
    }
}
