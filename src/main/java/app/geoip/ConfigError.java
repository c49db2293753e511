/*
 * A final ApiException subtype with no extra state; catch sites distinguish it only by class.
 */
package app.geoip;

public final class ConfigError extends ApiException {
    /**
     * Passes message and details on.
     */
    public ConfigError(@org.jetbrains.annotations.NotNull String message, @org.jetbrains.annotations.Nullable String details) {
        super(message, details);
    }
}
