package app.geoip;

public final class UnsupportedError extends ApiException {
    public UnsupportedError(@W5.l_2 String message, @W5.l_2 String details) {
        // Passes message and details to ApiException; the third argument is null.
        super(message, details, null);
    }
}
