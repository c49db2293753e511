package app.geoip;

public final class RateLimitError extends ApiException {
    public RateLimitError(@org.jetbrains.annotations.NotNull String message, @org.jetbrains.annotations.Nullable String details) {
        // Passes message and details to ApiException.
        super(message, details);
    }
}
