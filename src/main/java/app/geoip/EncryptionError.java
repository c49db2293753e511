package app.geoip;

public final class EncryptionError extends ApiException {
    public EncryptionError(@W5.l_2 String message, @W5.m_2 String details) {
        // Passes message and details on, with null as the third argument.
        super(message, details, null);
    }
}
