package app.geoip;

public final class ValidationError extends ApiException {
    /**
     * Passes message and details on; the last ApiException argument is null.
     */
    public ValidationError(@W5.l_2 String message, @W5.m_2 String details) {
        super(message, details, null);
    }
}
