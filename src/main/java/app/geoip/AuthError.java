/*
 * A final ApiException subtype adding no state; callers tell it apart only by its class.
 */
package app.geoip;

public final class AuthError extends ApiException {
    /**
     * Passes message and details on.
     */
    public AuthError(@org.jetbrains.annotations.NotNull String message, @org.jetbrains.annotations.Nullable String details) {
        super(message, details);
    }
}
