/*
 * Wraps one Boolean so a condition can test it against an expected value.
 */
package condition.datatype

/**
 * Represents a [Boolean] used for conditional matching.
 */
internal class BoolValue(
    private val value: Boolean
) {
    fun isEqualTo(expected: Boolean): Boolean = value == expected
}
