package app.geoip;

public final class UnsupportedError extends ApiException {
    public UnsupportedError(@org.jetbrains.annotations.NotNull String message, @org.jetbrains.annotations.NotNull String details) {
        // Passes message and details to ApiException.
        super(message, details);
    }
}
