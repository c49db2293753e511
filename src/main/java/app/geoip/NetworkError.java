package app.geoip;

public final class NetworkError extends ApiException {
    /**
     * Passes message and details to ApiException.
     */
    public NetworkError(@org.jetbrains.annotations.NotNull String message, @org.jetbrains.annotations.Nullable String details) {
        super(message, details);
    }
}
