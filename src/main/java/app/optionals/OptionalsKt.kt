package app.optionals

import java.util.Optional

/**
 * Returns a sequence that yields the value inside this optional, if present, or none if value is absent.
 *
 * @since 1.8
 */
@SinceKotlin("1.8")
fun <T> Optional<out T>.asSequence(): Sequence<T> =
    if (isPresent) sequenceOf(get()) else emptySequence()

/**
 * Returns the value inside this optional, if present, or [defaultValue] otherwise.
 *
 * @since 1.8
 */
@SinceKotlin("1.8")
fun <T> Optional<out T>.orDefault(defaultValue: T): T = if (isPresent) get() else defaultValue

/**
 * Returns the value inside this optional, if present, or default value otherwise.
 *
 * @since 1.8
 */
@SinceKotlin("1.8")
inline fun <T> Optional<out T>.getOrElse(defaultValue: () -> T): T = if (isPresent) get() else defaultValue()

/**
 * Returns the value inside this optional or null if value is absent.
 *
 * @since 1.8
 */
@SinceKotlin("1.8")
fun <T : Any> Optional<T>.getOrNull(): T? = orElse(null)

/**
 * Appends the value inside this optional to the given [destination], if present.
 *
 * @param destination the collection which the value is appended to.
 * @return the given [destination] collection.
 *
 * @since 1.8
 */
@SinceKotlin("1.8")
fun <T, C : MutableCollection<in T>> Optional<T>.toCollection(destination: C): C {
    // Adds at most one element; an absent optional leaves destination unchanged, and it is
    // returned either way so calls can be chained.
    if (isPresent) {
        destination.add(get())
    }
    // The same collection passed in is returned, not a copy.
    return destination
}

/**
 * Returns a singleton list of the value inside this optional or empty if value is absent.
 *
 * @since 1.8
 */
@SinceKotlin("1.8")
fun <T> Optional<out T>.toList(): List<T> = if (isPresent) listOf(get()) else emptyList()

/**
 * Returns a singleton set of the value inside this optional or empty if value is absent.
 *
 * @since 1.8
 */
@SinceKotlin("1.8")
fun <T> Optional<out T>.toSet(): Set<T> = if (isPresent) setOf(get()) else emptySet()
