/*
 * Fetches shield configuration through a ConfigFetcher and turns the outcome into a string map for
 * a ShieldCallback, caching fetched settings in SharedPreferences when prefs is given. load starts
 * the fetch, and its completion lambda passes this store to the companion's handleFetchResult,
 * which reads the store's config, prefs and key fields. A successful fetch with no recorded
 * failure writes defaultSettings to prefs and reports them. A recorded failure or a thrown error
 * reports a fallback map through onSuccess, while a non-SUCCESS result goes to onFailure. clear
 * removes each preference key that handleFetchResult writes, and every key comes from decrypt.
 */
package com.calveria.android.request2

import android.content.SharedPreferences
import com.calveria.android.ShieldCallback
import com.calveria.android.ShieldException
import com.calveria.android.report.ErrorReporter
import com.calveria.android.request.ConfigFetcher
import com.calveria.android.request.ShieldConfig

/**
 * prefs may be null; then every cache write and every removal in clear is skipped by the safe
 * calls, while callbacks still receive maps.
 */
class SettingsStore(
    private val config: ShieldConfig,
    private val fetcher: ConfigFetcher,
    private val prefs: SharedPreferences?,
) : SettingsSource {

    /**
     * Key fields are computed once per instance, at construction, by running decrypt on constant
     * inputs; they name the SharedPreferences entries and also serve as keys in the maps sent to
     * callbacks.
     */
    private val keyFlagPrimary    = decrypt("")
    private val keyVersion        = decrypt("")
    private val keyFlagSecondary  = decrypt("")
    private val keyFlagTertiary   = decrypt("")
    private val keyCount          = decrypt("")

    private val keyTimestamp      = decrypt("")
    private val keyIds            = decrypt("")
    private val keyFlagQuaternary = decrypt("")
    private val keyLimit          = decrypt("")
    private val keyLevel          = decrypt("")

    private val keyLabel          = decrypt("")
    private val keyFlagQuinary    = decrypt("")
    private val keyTagSet         = decrypt("")
    private val keyGroupSet       = decrypt("")


    override fun load(callback: ShieldCallback<Map<String, String>>?) {
        // The store passes itself so the companion function can reach its private config, prefs
        // and keys; with a null callback the fetch still runs and a success still fills the cache.
        fetcher.fetch(config) { result -> handleFetchResult(this, callback, result) }
    }

    override fun clear() {
        // Each removal opens its own editor and calls apply, so the keys are dropped one by one in
        // asynchronous writes rather than in a single edit.
        prefs?.edit()?.remove(keyFlagPrimary)?.apply()
        prefs?.edit()?.remove(keyVersion)?.apply()
        prefs?.edit()?.remove(keyFlagSecondary)?.apply()
        prefs?.edit()?.remove(keyFlagTertiary)?.apply()
        prefs?.edit()?.remove(keyCount)?.apply()
        prefs?.edit()?.remove(keyTimestamp)?.apply()
        prefs?.edit()?.remove(keyIds)?.apply()
        prefs?.edit()?.remove(keyFlagQuaternary)?.apply()
        prefs?.edit()?.remove(keyLimit)?.apply()
        prefs?.edit()?.remove(keyLevel)?.apply()
        prefs?.edit()?.remove(keyLabel)?.apply()
        prefs?.edit()?.remove(keyFlagQuinary)?.apply()
        prefs?.edit()?.remove(keyTagSet)?.apply()
        prefs?.edit()?.remove(keyGroupSet)?.apply()
    }

    companion object {

        /**
         * Routes a fetch outcome to the callback: onFailure only for non-SUCCESS results,
         * onSuccess with either live or fallback values otherwise.
         */
        private fun handleFetchResult(store: SettingsStore, callback: ShieldCallback<Map<String, String>>?, result: ConfigFetcher.FetchResult) {
            ErrorReporter.get().log(decrypt(""))
            try {
                if (result == ConfigFetcher.FetchResult.SUCCESS) {
                    ErrorReporter.get().log(decrypt(""))

                    // A non-null fetchFailed marks a failed fetch even when the result is SUCCESS,
                    // so that branch sends fallback values and writes nothing to prefs.
                    if (store.config.fetchFailed == null) {
                        val c = store.config.defaultSettings

                        // 写入 SharedPreferences 缓存
                        store.prefs?.edit()?.putBoolean(store.keyFlagPrimary, c.enabled)?.apply()
                        store.prefs?.edit()?.putInt(store.keyVersion, c.version)?.apply()
                        store.prefs?.edit()?.putBoolean(store.keyFlagSecondary, c.detectBlocker)?.apply()
                        store.prefs?.edit()?.putBoolean(store.keyFlagTertiary, c.detectVpn)?.apply()
                        store.prefs?.edit()?.putLong(store.keyTimestamp, c.provisional)?.apply()
                        store.prefs?.edit()?.putInt(store.keyCount, c.threshold)?.apply()
                        // String sets are stored through toSet, so duplicate entries collapse and
                        // element order is not kept in prefs.
                        store.prefs?.edit()?.putStringSet(store.keyIds, c.devSubstringRequired.toSet())?.apply()
                        store.prefs?.edit()?.putBoolean(store.keyFlagQuaternary, c.detectTunnel)?.apply()
                        store.prefs?.edit()?.putInt(store.keyLimit, c.cacheHours)?.apply()
                        store.prefs?.edit()?.putInt(store.keyLevel, c.vpnIgnored)?.apply()
                        store.prefs?.edit()?.putString(store.keyLabel, c.maxLevel)?.apply()
                        store.prefs?.edit()?.putBoolean(store.keyFlagQuinary, c.detectNonX509)?.apply()
                        store.prefs?.edit()?.putStringSet(store.keyTagSet, c.properties.toSet())?.apply()
                        store.prefs?.edit()?.putStringSet(store.keyGroupSet, c.devKeys.toSet())?.apply()

                        // The reported map holds every value as text, collections through their
                        // toString form, while the prefs copy keeps typed values.
                        val map = HashMap<String, String>()
                        // The first three entries take keys from fresh decrypt calls rather than
                        // from the store's key fields.
                        map[decrypt("")] = c.detectBlocker.toString()
                        map[decrypt("")] = c.enabled.toString()
                        map[decrypt("")] = c.version.toString()
                        map[store.keyFlagTertiary] = c.detectVpn.toString()
                        map[store.keyCount] = c.threshold.toString()
                        map[store.keyTimestamp] = c.provisional.toString()
                        map[store.keyIds] = c.devSubstringRequired.toString()
                        map[store.keyFlagQuaternary] = c.detectTunnel.toString()
                        map[store.keyLimit] = c.cacheHours.toString()
                        map[store.keyLevel] = c.vpnIgnored.toString()
                        map[store.keyLabel] = c.maxLevel
                        map[store.keyFlagQuinary] = c.detectNonX509.toString()
                        map[store.keyTagSet] = c.properties.toString()
                        map[store.keyGroupSet] = c.devKeys.toString()

                        callback?.onSuccess(map)
                        return
                    } else {
                        // Fallback values come from constant decrypt inputs, and the three
                        // collection keys get the text of an empty list.
                        val map = HashMap<String, String>()
                        map[decrypt("")] = decrypt("")
                        map[decrypt("")] = decrypt("")
                        map[decrypt("")] = decrypt("")
                        map[store.keyFlagTertiary] = decrypt("")
                        map[store.keyCount] = decrypt("")
                        map[store.keyTimestamp] = decrypt("")

                        map[store.keyIds] = emptyList<String>().toString()
                        map[store.keyFlagQuaternary] = decrypt("")
                        map[store.keyLimit] = decrypt("")
                        map[store.keyLevel] = decrypt("")
                        map[store.keyLabel] = decrypt("")
                        map[store.keyFlagQuinary] = decrypt("")
                        map[store.keyTagSet] = emptyList<String>().toString()
                        map[store.keyGroupSet] = emptyList<String>().toString()
                        callback?.onSuccess(map)
                        // The recorded failure is logged only after the callback has received the
                        // fallback map.
                        ErrorReporter.get().log(store.config.fetchFailed)
                        return
                    }
                } else {
                    // The failure carries the result's toString as the message of an
                    // unexpectedError.
                    callback?.onFailure(ShieldException.unexpectedError(Throwable(result.toString())))
                }
            } catch (e: Throwable) {
                // Any Throwable raised while handling, including one from a cache write, is logged
                // and answered with the fallback map through onSuccess, not onFailure.
                ErrorReporter.get().log(e)
                val map = HashMap<String, String>()
                map[decrypt("")] = decrypt("")
                map[decrypt("")] = decrypt("")
                map[decrypt("")] = decrypt("")
                map[store.keyFlagTertiary] = decrypt("")
                map[store.keyCount] = decrypt("")
                map[store.keyTimestamp] = decrypt("")

                map[store.keyFlagQuaternary] = decrypt("")
                map[store.keyIds] = emptyList<String>().toString()
                map[store.keyLimit] = decrypt("")
                map[store.keyLevel] = decrypt("")
                map[store.keyLabel] = decrypt("")
                map[store.keyFlagQuinary] = decrypt("")
                map[store.keyTagSet] = emptyList<String>().toString()
                map[store.keyGroupSet] = emptyList<String>().toString()
                callback?.onSuccess(map)
            }
        }

        /**
         * Each entry is XORed with a fixed constant inside decrypt to give the initial state,
         * start index, shift amounts, mask and step, so changing any entry changes every key
         * derived from it.
         */
        private val keys = longArrayOf(
            2113484065L,
            75775173L,
            682874445L,
            163183754L,
            1147323963L,
            78876802L,
        )

        // 解密混淆字符串：16 位移位寄存器状态与每个字符组合
        @JvmStatic
        fun decrypt(s: String): String {
            // The state is set afresh on each call, so a given input always yields the same output
            // regardless of earlier calls.
            var st = keys[1].toInt() xor 0x4841a24
            val sb = StringBuilder()
            var i = keys[0].toInt() xor 0x7df93521
            while (i < s.length) {
                val k = keys
                // Feedback XORs four right shifts of the state, three of whose amounts come from
                // keys.
                val feedback = (st shr (k[0].toInt() xor 0x7df93521)) xor
                        (st shr (k[2].toInt() xor 0x28b3d64f)) xor
                        (st shr (k[3].toInt() xor 0x9b9fc89)) xor
                        (st shr 5)
                val mask = k[4].toInt() xor 0x4462c63a
                // The state shifts right by mask and the masked feedback enters at the bit
                // position taken from keys[5]; the toChar().code round trip keeps the state within
                // 16 bits.
                st = ((st shr mask) or ((feedback and mask).toChar().code shl (k[5].toInt() xor 0x4b3908d))).toChar().code
                val ch = s[i].code
                val sum = ch + st
                // Since ored equals inv of (ch and st), the appended expression reduces to (ch xor
                // st) + 2 * outMask - 2, truncated to a 16-bit char.
                val ored = ch.inv() or st.inv()
                val outMask = keys[4].toInt() xor 0x4462c63a
                sb.append((outMask + sum + ored - (sum - (outMask + sum + ored))).toChar())
                // 索引步进
                val step = keys[4].toInt() xor 0x4462c63a
                val notI = i.inv()
                // The expression cancels to i + step: the inner term equals -step - ored-style
                // term, so the loop visits every step-th character from the start index.
                i = i + step + step + (step.inv() or notI) + (step + i - (step + i + step + (step.inv() or notI)))
            }
            return sb.toString()
        }
    }
}
