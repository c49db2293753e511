package app.geoip;

public final class StorageError extends ApiException {
    /**
     * Passes message and details to ApiException.
     */
    public StorageError(@org.jetbrains.annotations.NotNull String message, @org.jetbrains.annotations.Nullable String details) {
        super(message, details);
    }
}
