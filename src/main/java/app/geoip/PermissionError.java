/*
 * A final ApiException subtype with no extra fields; only its class distinguishes it when caught.
 */
package app.geoip;

public final class PermissionError extends ApiException {
    public PermissionError(@org.jetbrains.annotations.NotNull String message, @org.jetbrains.annotations.Nullable String details) {
        // Passes message and details on.
        super(message, details);
    }
}
