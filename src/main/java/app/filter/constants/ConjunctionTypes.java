/*
 * Lowercase string values for the and and or conjunctions.
 */
package app.filter.constants;

public interface ConjunctionTypes {
    String andOp = "and";
    String orOp = "or";
}
