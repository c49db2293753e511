/*
 * Two metric kinds, NUMERIC and TIME, carrying no extra data.
 */
package app.metrics;

public enum MetricType {
    NUMERIC,
    TIME
}
