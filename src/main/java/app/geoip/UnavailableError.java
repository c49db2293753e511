package app.geoip;

public final class UnavailableError extends ApiException {
    public UnavailableError(@W5.l_2 String message, @W5.m_2 String details) {
        // Passes message and details on; the third ApiException argument is null.
        super(message, details, null);
    }
}
