/*
 * Checks that BlockedTransactionPrefs keeps a BlockedTransaction in storage shared across
 * instances on the same context. A fresh instance first reads null, a new one reads back an equal
 * object after a save, and saving null clears it again.
 */
package fragment.util

import com.jaltezo.sdk.data.models.BlockReason
import com.jaltezo.sdk.data.models.BlockedTransaction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BlockedTransactionPrefsTest {

    @Test
    fun aStoredBlockIsReadBackByANewInstanceUntilItIsCleared() {
        val context = RuntimeEnvironment.getApplication()
        val blocked = BlockedTransaction(
            canRetry = false, blockReasonMessage = "Too many attempts",
            coolDownUntil = "2026-12-15T10:00:00Z", allBlockReasons = arrayListOf(BlockReason("too_many_attempts"))
        )
        // Nothing has been stored yet, so the getter gives null rather than a default object.
        assertNull(BlockedTransactionPrefs(context).getBlockedTransaction())

        // Every step uses a new instance, so what is read back must come from storage and not from
        // a field of one object.
        BlockedTransactionPrefs(context).setBlockedTransaction(blocked)
        assertEquals(blocked, BlockedTransactionPrefs(context).getBlockedTransaction())

        BlockedTransactionPrefs(context).setBlockedTransaction(null)
        assertNull(BlockedTransactionPrefs(context).getBlockedTransaction())
    }
}
