/*
 * A final ApiException subtype holding nothing new; handlers separate it from others by class
 * alone.
 */
package app.geoip;

public final class ProtocolError extends ApiException {
    public ProtocolError(@org.jetbrains.annotations.NotNull String message, @org.jetbrains.annotations.Nullable String details) {
        // Passes message and details on.
        super(message, details);
    }
}
