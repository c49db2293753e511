/*
 * Wraps a Double for numeric conditions, comparing the stored value with each given bound.
 */
package condition.datatype

/**
 * Represents a [Double] used for conditional matching.
 */
internal class DoubleValue(
    private val value: Double
) : DataType<Double> {
    override fun getValue(): Double = value

    /**
     * Kotlin == on a non-null Double follows IEEE rules, so a NaN value never equals anything, NaN
     * included.
     */
    override fun isEqual(expected: Double): Boolean = value == expected

    fun matchesEqualTo(expected: Double): Boolean = value == expected

    fun matchesGreaterThan(expected: Double): Boolean = value > expected

    fun matchesLessThan(expected: Double): Boolean = value < expected

    /**
     * Both bounds are inclusive.
     */
    fun matchesInRange(leftValue: Double, rightValue: Double): Boolean =
        value >= leftValue && value <= rightValue
}
