package app.geoip;

public final class InitializationError extends ApiException {
    public InitializationError(@W5.l_2 String message, @W5.m_2 String details) {
        // Passes message and details on; the third super argument is null.
        super(message, details, null);
    }
}
