/*
 * A final ApiException subtype that stores nothing itself, so only its class identifies it to
 * handlers.
 */
package app.geoip;

public final class InitializationError extends ApiException {
    public InitializationError(@org.jetbrains.annotations.NotNull String message, @org.jetbrains.annotations.Nullable String details) {
        // Passes message and details on.
        super(message, details);
    }
}
