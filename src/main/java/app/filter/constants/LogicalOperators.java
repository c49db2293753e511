/*
 * Snake_case names for requiring any or all of a set of conditions.
 */
package app.filter.constants;

public interface LogicalOperators {
    String anyOf = "any_of";
    String allOf = "all_of";
}
