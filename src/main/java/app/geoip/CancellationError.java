package app.geoip;

public final class CancellationError extends ApiException {
    public CancellationError(@org.jetbrains.annotations.NotNull String message, @org.jetbrains.annotations.Nullable String details) {
        // Passes message and details to ApiException.
        super(message, details);
    }
}
