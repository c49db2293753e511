package app.geoip;

public final class CancellationError extends ApiException {
    public CancellationError(@W5.l_2 String message, @W5.m_2 String details) {
        // Passes message and details to ApiException; the last argument is null.
        super(message, details, null);
    }
}
