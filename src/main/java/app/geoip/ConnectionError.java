/*
 * A final ApiException subtype holding nothing of its own; only its class sets it apart.
 */
package app.geoip;

public final class ConnectionError extends ApiException {
    public ConnectionError(@org.jetbrains.annotations.NotNull String message, @org.jetbrains.annotations.Nullable String details) {
        // Passes message and details on.
        super(message, details);
    }
}
