package app.geoip;

public final class SessionTimeoutError extends ApiException {
    /**
     * Takes no arguments; the details text is always the timeout message.
     */
    public SessionTimeoutError() {
        // the first argument is ApiException's default value
        super("Unknown", "The session timed out");
    }
}
