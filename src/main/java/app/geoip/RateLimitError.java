package app.geoip;

public final class RateLimitError extends ApiException {
    public RateLimitError(@W5.l_2 String message, @W5.m_2 String details) {
        // Passes message and details to ApiException, with null as the third argument.
        super(message, details, null);
    }
}
