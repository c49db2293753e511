/*
 * Names for past-relative, future-relative and absolute date ranges.
 */
package app.filter.constants;

public interface DateRangeTypes {
    String relativePast = "relative_past";
    String relativeFuture = "relative_future";
    String absolute = "absolute";
}
