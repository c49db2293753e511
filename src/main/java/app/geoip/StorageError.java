package app.geoip;

public final class StorageError extends ApiException {
    /**
     * Passes message and details to ApiException, with a null third argument.
     */
    public StorageError(@W5.l_2 String message, @W5.m_2 String details) {
        super(message, details, null);
    }
}
