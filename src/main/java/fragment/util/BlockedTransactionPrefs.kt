/*
 * Persists at most one BlockedTransaction as JSON under a fixed preference key. Gson converts the
 * object in each direction, and the inherited getString and saveString read and write the text.
 */
package fragment.util

import android.content.Context
import com.google.gson.Gson
import com.jaltezo.common.util.prefs.JalteZoSDKPreferences
import com.jaltezo.sdk.data.models.BlockedTransaction

class BlockedTransactionPrefs(context: Context) :
    JalteZoSDKPreferences(context) {
    private val key: String

    init {
        key = "BLOCKED_TRANSACTION"
    }

    fun getBlockedTransaction(): BlockedTransaction? {
        return Gson().fromJson(
            getString(key), BlockedTransaction::class.java
        )
    }

    /**
     * A null argument passes null to saveString instead of serializing anything.
     */
    fun setBlockedTransaction(blockedTransaction: BlockedTransaction?) {
        saveString(
            key, if (blockedTransaction == null) null else Gson().toJson(
                blockedTransaction
            )
        )
    }
}
