package app.geoip;

public final class ParseError extends ApiException {
    /**
     * Passes message and details on, with null as the third argument.
     */
    public ParseError(@W5.l_2 String message, @W5.m_2 String details) {
        super(message, details, null);
    }
}
