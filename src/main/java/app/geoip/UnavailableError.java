/*
 * A final ApiException subtype with no fields; only its class sets it apart when caught.
 */
package app.geoip;

public final class UnavailableError extends ApiException {
    public UnavailableError(@org.jetbrains.annotations.NotNull String message, @org.jetbrains.annotations.Nullable String details) {
        // Passes message and details on.
        super(message, details);
    }
}
