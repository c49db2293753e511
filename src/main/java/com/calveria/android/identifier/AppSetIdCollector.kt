/*
 * Builds a JSON string holding the App Set ID scope and id from Google Play services. The lookup
 * task starts when the collector is constructed. collectJson attaches a completion listener that
 * writes into a shared JSONObject and releases a one-count latch, while the caller waits up to 500
 * ms. Whatever the listener has written by then is serialized, so a slow or failed lookup yields
 * an object without those fields.
 */
package com.calveria.android.identifier

import android.content.Context
import com.google.android.gms.appset.AppSet
import com.google.android.gms.appset.AppSetIdClient
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.calveria.android.Shield
import com.calveria.android.internal.Logger2
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class AppSetIdCollector(context: Context) {
    
    private var client: AppSetIdClient = AppSet.getClient(context.applicationContext)
    /**
     * Created once in the constructor, so the request is already in flight before collectJson
     * runs, and every call reuses this same task.
     */
    private var task: Task<AppSetIdInfo> = client.getAppSetIdInfo()
    private val scopeKey: String = decode("")
    private val idKey: String = decode("")

    fun collectJson(): Any? {
        val result = JSONObject()
        return try {
            val latch = CountDownLatch(1)
            val listener = OnCompleteListener<AppSetIdInfo> { task ->
                try {
                    val appSetIdInfo = task.getResult() as AppSetIdInfo
                    val scope = appSetIdInfo.getScope()
                    val id = appSetIdInfo.getId()
                    
                    result.put(scopeKey, scope)
                    result.put(idKey, id)
                } catch (e: Exception) {
                    // Result unavailable; the JSON stays without the App Set ID
                } finally {
                    // Counting down in finally releases the waiting caller even when getResult or
                    // put throws.
                    latch.countDown()
                }
            }
            task.addOnCompleteListener(listener)

            try {
                // The await result is ignored: after at most 500 ms the method serializes whatever
                // the listener has put so far.
                latch.await(500L, TimeUnit.MILLISECONDS)
            } catch (e: Exception) {
                Logger2.forLevel(Shield.LOG_LEVEL).error(e, decode(""))
            }

            result.toString()
        } catch (e: Exception) {
            result.toString()
        }
    }

    companion object {
        /**
         * Decodes an obfuscated string by XOR-ing each char with a 16-bit LFSR
         * keystream seeded with 0x20F6.
         */
        @JvmStatic
        fun decode(s: String): String {
            var key = 0x20F6
            val builder = StringBuilder()
            for (index in 0 until s.length) {
                // Feedback taps are key bits 0, 2, 3 and 5; only the lowest bit of this value is
                // used below.
                val feedback = key xor (key shr 2) xor (key shr 3) xor (key shr 5)
                // The key shifts right with the feedback bit entering at bit 15, and it advances
                // before its first use. Example: from 0x20F6 the taps give 0^1^0^1 = 0, so the
                // first char is XORed with 0x107B rather than the seed.
                key = ((key shr 1) or ((feedback and 1) shl 15)) and 0xFFFF
                builder.append((s[index].code xor key).toChar())
            }
            return builder.toString()
        }
    }
}
