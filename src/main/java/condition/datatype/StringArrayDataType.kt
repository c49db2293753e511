package condition.datatype

import com.moengage.condition.evaluator.internal.model.ArrayFilterType

/**
 * Represents a [List<StringDataType>] used for conditional array matching.
 *
 * @property values List of [StringDataType] values.
 *
 * @constructor Creates a new [StringArrayDataType] instance with the given values.
 *
 **/
internal class StringArrayDataType(
    private val values: List<StringDataType>,
) : DataType<List<StringDataType>> {

    /**
     * Checks if the array's value starts with the expected value based on the given filter type.
     *
     * @param expectedValues The value to check for.
     * @param arrayFilterType The type of filtering to apply (ALL_OF or ANY_OF).
     * @return `true` if the array matches the condition according to the specified filter
     * type, `false` otherwise.
     */
    fun matchesPrefix(
        expectedValues: String,
        arrayFilterType: ArrayFilterType
    ): Boolean {
        // Each element uses its case-normalised value, but expectedValues is used as given, so
        // callers must pass it in the matching form. An empty expectedValues is a prefix of every
        // element.
        for (value in getValue()) {
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    if (!value.startsWith(expectedValues)) {
                        return false
                    }
                }
                ArrayFilterType.ANY_OF -> {
                    if (value.startsWith(expectedValues)) {
                        return true
                    }
                }
            }
        }
        // An empty list gives true for ALL_OF and false for ANY_OF.
        return arrayFilterType == ArrayFilterType.ALL_OF
    }

    /**
     * Checks if the array's value ends with the expected value based on the given filter type.
     *
     * @param expectedValues The value to check for.
     * @param arrayFilterType The type of filtering to apply (ALL_OF or ANY_OF).
     * @return `true` if the array matches the condition according to the specified filter
     * type, `false` otherwise.
     */
    fun matchesSuffix(
        expectedValues: String,
        arrayFilterType: ArrayFilterType
    ): Boolean {
        // An empty expectedValues is a suffix of every element.
        for (value in getValue()) {
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    if (!value.endsWith(expectedValues)) {
                        return false
                    }
                }
                ArrayFilterType.ANY_OF -> {
                    if (value.endsWith(expectedValues)) {
                        return true
                    }
                }
            }
        }
        // An empty list gives true for ALL_OF and false for ANY_OF.
        return arrayFilterType == ArrayFilterType.ALL_OF
    }

    override fun getValue(): List<StringDataType> {
        return values
    }

    /**
     * Checks if the array's value matches exactly the expected value based on the given filter type.
     *
     * This function iterates through each element in the array and checks if it
     * exactly matches the expected value. It applies either
     * "ALL_OF" or "ANY_OF" logic, depending on the specified [arrayFilterType].
     *
     * @param expectedValues The value to check for.
     * @param arrayFilterType The type of filtering to apply (ALL_OF or ANY_OF).
     * @return `true` if the array matches the condition according to the specified filter
     * type, `false` otherwise.
     */
    fun matchesExact(
        expectedValues: String,
        arrayFilterType: ArrayFilterType = ArrayFilterType.ANY_OF
    ): Boolean {
        // ANY_OF is the default, so without a filter type one matching element is enough.
        for (value in getValue()) {
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    if (!value.isEqual(expectedValues)) {
                        return false
                    }
                }
                ArrayFilterType.ANY_OF -> {
                    if (value.isEqual(expectedValues)) {
                        return true
                    }
                }
            }
        }
        // An empty list gives true for ALL_OF and false for ANY_OF.
        return arrayFilterType == ArrayFilterType.ALL_OF
    }

    /**
     * Checks if [expected] has the same size as this array and holds every value of this array.
     *
     * @param expected The values to compare against.
     * @return `true` if the values match, `false` otherwise.
     */
    override fun isEqual(expected: List<StringDataType>): Boolean {
        // The size check is needed because the loop only checks one direction; order is ignored
        // and duplicates are not counted, so ["a", "a", "b"] equals ["a", "b", "b"].
        if (getValue().size != expected.size) {
            return false
        }

        getValue().forEach { sourceValue ->
            var found = false
            for (targetValue in expected) {
                // Compares normalised values, so case handling follows each element's own flag.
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
     * Checks if the array's value contains the expected value based on the given filter type.
     *
     * @param expectedValues The value to check for.
     * @param arrayFilterType The type of filtering to apply (ALL_OF or ANY_OF).
     * @return `true` if the array matches the condition according to the specified filter
     * type, `false` otherwise.
     */
    fun matchesContains(
        expectedValues: String,
        arrayFilterType: ArrayFilterType
    ): Boolean {
        // An empty expectedValues is contained in every element, so both filter types return true
        // on a non-empty list.
        for (value in getValue()) {
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    if (!value.contains(expectedValues)) {
                        return false
                    }
                }
                ArrayFilterType.ANY_OF -> {
                    if (value.contains(expectedValues)) {
                        return true
                    }
                }
            }
        }
        // An empty list gives true for ALL_OF and false for ANY_OF.
        return arrayFilterType == ArrayFilterType.ALL_OF
    }
}
