package app.geoip;

public final class ConnectionError extends ApiException {
    public ConnectionError(@W5.l_2 String message, @W5.m_2 String details) {
        // Passes message and details on, with null as the third argument.
        super(message, details, null);
    }
}
