package app.geoip;

public final class SessionTimeoutError extends ApiException {
    /**
     * Takes no arguments; the details text is always the timeout message.
     */
    public SessionTimeoutError() {
        // mask 1 leaves the first argument at its default value
        super(null, "The session timed out", 1, null);
    }
}
