package app.geoip;

public final class NetworkError extends ApiException {
    /**
     * Passes message and details to ApiException; the third argument is null.
     */
    public NetworkError(@W5.l_2 String message, @W5.m_2 String details) {
        super(message, details, null);
    }
}
