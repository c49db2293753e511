/*
 * Contract for condition value wrappers: expose the value and test equality with an expected one.
 */
package condition.datatype

/**
 * A value used for conditional matching.
 */
internal interface DataType<T> {
    fun getValue(): T

    fun isEqual(expected: T): Boolean
}
