/*
 * Checks that a second String subscriber takes over from the first, that a post of another type
 * reaches neither, and that nothing arrives after unsubscribeAll.
 */
package app.nav

import org.junit.Assert.assertEquals
import org.junit.Test

class EventBusTest {

    @Test
    fun postReachesTheOneSubscriberOfItsTypeUntilUnsubscribed() {
        val first = mutableListOf<String>()
        val second = mutableListOf<String>()
        EventBus.subscribe<String> { first.add(it) }
        EventBus.post("a")
        EventBus.subscribe<String> { second.add(it) }
        EventBus.post("b")
        // 7 is an Int, so no String subscriber receives it.
        EventBus.post(7)
        EventBus.unsubscribeAll<String>()
        EventBus.post("c")

        assertEquals(listOf("a"), first)
        assertEquals(listOf("b"), second)
    }
}
