package app.geoip;

public final class ConfigError extends ApiException {
    /**
     * Passes message and details on; the third super argument is always null.
     */
    public ConfigError(@W5.l_2 String message, @W5.m_2 String details) {
        super(message, details, null);
    }
}
