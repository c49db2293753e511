package app.geoip;

public final class ProtocolError extends ApiException {
    public ProtocolError(@W5.l_2 String message, @W5.m_2 String details) {
        // Passes message and details on, with a null third argument.
        super(message, details, null);
    }
}
