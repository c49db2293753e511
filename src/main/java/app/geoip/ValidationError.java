/*
 * A final ApiException subtype that stores nothing of its own, so handlers recognise it only by
 * class.
 */
package app.geoip;

public final class ValidationError extends ApiException {
    /**
     * Passes message and details on.
     */
    public ValidationError(@org.jetbrains.annotations.NotNull String message, @org.jetbrains.annotations.Nullable String details) {
        super(message, details);
    }
}
