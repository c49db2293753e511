/*
 * A final ApiException subtype adding no state; catch sites identify it only by its class.
 */
package app.geoip;

public final class QuotaError extends ApiException {
    public QuotaError(@org.jetbrains.annotations.NotNull String message, @org.jetbrains.annotations.Nullable String details) {
        // Passes message and details on.
        super(message, details);
    }
}
