package app.geoip;

public final class QuotaError extends ApiException {
    public QuotaError(@W5.l_2 String message, @W5.m_2 String details) {
        // Passes message and details on; the last ApiException argument is null.
        super(message, details, null);
    }
}
