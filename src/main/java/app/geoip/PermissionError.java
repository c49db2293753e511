package app.geoip;

public final class PermissionError extends ApiException {
    public PermissionError(@W5.l_2 String message, @W5.m_2 String details) {
        // Passes message and details on; the third super argument is null.
        super(message, details, null);
    }
}
