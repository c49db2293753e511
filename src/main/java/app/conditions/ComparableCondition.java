/*
 * Adds no members of its own and inherits isEqual and hasValue from BaseCondition.
 */
package app.conditions;

public class ComparableCondition<T extends Comparable<T>> extends BaseCondition {}
