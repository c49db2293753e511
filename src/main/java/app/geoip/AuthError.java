package app.geoip;

public final class AuthError extends ApiException {
    /**
     * Passes message and details on, with a null third argument.
     */
    public AuthError(@W5.l_2 String message, @W5.m_2 String details) {
        super(message, details, null);
    }
}
