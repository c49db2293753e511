/*
 * A final ApiException subtype with no fields; handlers can only recognise it by its class.
 */
package app.geoip;

public final class EncryptionError extends ApiException {
    public EncryptionError(@org.jetbrains.annotations.NotNull String message, @org.jetbrains.annotations.Nullable String details) {
        // Passes message and details on.
        super(message, details);
    }
}
