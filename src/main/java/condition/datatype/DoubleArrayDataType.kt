package condition.datatype

import com.moengage.condition.evaluator.internal.model.ArrayFilterType

/**
 * Represents a [List<DoubleValue>] used for conditional matching.
 *
 * @property value List of [DoubleValue] values.
 *
 * @constructor Creates a new [DoubleArrayDataType] instance with the given values.
 *
 **/
internal class DoubleArrayDataType(
    private val value: List<DoubleValue>
) : DataType<List<DoubleValue>> {
    override fun getValue(): List<DoubleValue> {
        return value
    }

    /**
     * Checks if the array's values are equal to the expected value based on the given filter type.
     *
     * @param expectedValue The value to compare against.
     * @param arrayFilterType The type of filtering to apply ([ArrayFilterType.ALL_OF] or [ArrayFilterType.ANY_OF]).
     * @return `true` if the array matches the condition according to the specified filter
     * type, `false` otherwise.
     */
    fun matchesEqualTo(
        expectedValue: Double,
        arrayFilterType: ArrayFilterType
    ): Boolean {
        // ALL_OF stops at the first element that fails and ANY_OF at the first that passes; every
        // matches method here uses this loop.
        for (value in getValue()) {
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    if (!value.matchesEqualTo(expectedValue)) {
                        return false
                    }
                }
                ArrayFilterType.ANY_OF -> {
                    if (value.matchesEqualTo(expectedValue)) {
                        return true
                    }
                }
            }
        }
        // Reached only if no element ended the loop early: ALL_OF then held for every element, and
        // ANY_OF matched none. An empty list gives true for ALL_OF and false for ANY_OF.
        return arrayFilterType == ArrayFilterType.ALL_OF
    }

    /**
     * Checks if [expected] has the same size as this array and holds every value of this array.
     *
     * @param expected The values to compare against.
     * @return `true` if the values match, `false` otherwise.
     */
    override fun isEqual(expected: List<DoubleValue>): Boolean {
        // The size check is required because the loop below only checks that each value here
        // appears in expected, not the reverse.
        if (getValue().size != expected.size) {
            return false
        }

        // Order is ignored and duplicates are not counted: [1, 1, 2] equals [1, 2, 2], since each
        // value here is found somewhere in expected.
        getValue().forEach { sourceValue ->
            var found = false
            for (targetValue in expected) {
                // Compares the elements' getValue results, not the DoubleValue objects.
                if (targetValue.getValue() == sourceValue.getValue()) {
                    found = true
                    break
                }
            }
            if (!found) {
                return false
            }
        }
        return true
    }

    /**
     * Checks if the array's value matches the expected value based on the given filter type.
     *
     * This function iterates through each element in the array and compares it to the
     * provided expected value using the "greater than" condition. It applies either
     * "ALL_OF" or "ANY_OF" logic, depending on the specified [arrayFilterType].
     *
     * @param expectedValue The value to compare against for the "greater than" check.
     * @param arrayFilterType The type of filtering to apply (ALL_OF or ANY_OF).
     * @return `true` if the array matches the condition according to the specified filter
     * type, `false` otherwise.
     */
    fun matchesGreaterThan(
        expectedValue: Double,
        arrayFilterType: ArrayFilterType
    ): Boolean {
        for (value in getValue()) {
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    // Each comparison is delegated to DoubleValue.matchesGreaterThan.
                    if (!value.matchesGreaterThan(expectedValue)) {
                        return false
                    }
                }
                ArrayFilterType.ANY_OF -> {
                    if (value.matchesGreaterThan(expectedValue)) {
                        return true
                    }
                }
            }
        }
        // An empty list gives true for ALL_OF and false for ANY_OF.
        return arrayFilterType == ArrayFilterType.ALL_OF
    }

    /**
     * Checks if the array's value falls within the specified range based on the given filter type.
     *
     * This function iterates through each element in the array and checks if it
     * falls within the provided lower and upper range values.
     * It applies either "ALL_OF" or "ANY_OF" logic, depending on the specified
     * [arrayFilterType].
     *
     * @param lowerRange The lower bound of the range.
     * @param upperRange The upper bound of the range.
     * @param arrayFilterType The type of filtering to apply (ALL_OF or ANY_OF).
     * @return `true` if the array matches the condition according to the specified filter
     * type, `false` otherwise.
     */
    fun matchesInRange(
        lowerRange: Double,
        upperRange: Double,
        arrayFilterType: ArrayFilterType
    ): Boolean {
        for (value in getValue()) {
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    // Whether the bounds are inclusive is decided by DoubleValue.matchesInRange.
                    if (!value.matchesInRange(lowerRange, upperRange)) {
                        return false
                    }
                }
                ArrayFilterType.ANY_OF -> {
                    if (value.matchesInRange(lowerRange, upperRange)) {
                        return true
                    }
                }
            }
        }
        // An empty list gives true for ALL_OF and false for ANY_OF.
        return arrayFilterType == ArrayFilterType.ALL_OF
    }

    /**
     * Checks if the array's value is less than the expected value based on the given filter type.
     *
     * This function iterates through each element in the array and compares it to the
     * provided expected value using the "less than" condition. It applies either
     * "ALL_OF" or "ANY_OF" logic, depending on the specified [arrayFilterType].
     *
     * @param expectedValue The value to compare against for the "less than" check.
     * @param arrayFilterType The type of filtering to apply (ALL_OF or ANY_OF).
     * @return `true` if the array matches the condition according to the specified filter
     * type, `false` otherwise.
     */
    fun matchesLessThan(
        expectedValue: Double,
        arrayFilterType: ArrayFilterType
    ): Boolean {
        for (value in getValue()) {
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    if (!value.matchesLessThan(expectedValue)) {
                        return false
                    }
                }
                ArrayFilterType.ANY_OF -> {
                    if (value.matchesLessThan(expectedValue)) {
                        return true
                    }
                }
            }
        }
        // An empty list gives true for ALL_OF and false for ANY_OF.
        return arrayFilterType == ArrayFilterType.ALL_OF
    }
}
