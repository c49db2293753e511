/*
 * Routes each event to at most one callback, keyed by the compile-time type argument. Subscribing
 * again replaces the callback, and posting with none set does nothing.
 */
package app.nav

import kotlin.reflect.KClass

object EventBus {

    // One subscriber per event class.
    val subscribers: MutableMap<KClass<*>, ((Any) -> Unit)?> = mutableMapOf()

    inline fun <reified T> post(event: T) {
        subscribers[T::class]?.invoke(event as Any)
    }

    inline fun <reified T> subscribe(noinline subscriber: (T) -> Unit) {
        subscribers[T::class] = subscriber as (Any) -> Unit
    }

    inline fun <reified T> unsubscribeAll() {
        subscribers[T::class] = null
    }
}
