/*
 * Wraps a string, normalizes its case according to isCaseSensitive, and checks it against an
 * expected string.
 */
package condition.datatype

import com.moengage.condition.evaluator.internal.normalizeCase

internal data class StringDataType(
    private val value: String,
    private val isCaseSensitive: Boolean,
) : DataType<String> {

    override fun getValue(): String = value.normalizeCase(isCaseSensitive)

    /**
     * Only the stored side is normalized, and expected is used as given, so a case difference in
     * expected is not corrected here.
     */
    override fun isEqual(expected: String): Boolean {
        return getValue() == expected
    }

    fun contains(expected: String): Boolean {
        return getValue().contains(expected)
    }

    fun startsWith(expected: String): Boolean {
        return getValue().startsWith(expected)
    }

    fun endsWith(expected: String): Boolean {
        return getValue().endsWith(expected)
    }
}
