/*
 * Four outcomes returned by AnnotationEvaluator.evaluate; declaration order sets each ordinal.
 */
package app.annotations.meta;

public enum EvaluationResult {
    ALWAYS,
    UNKNOWN,
    MAYBE,
    NEVER
}
