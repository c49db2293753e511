package sdk.session;

import W5.l_2;
import W5.m_2;

import app.debug.SdkConfig;

/**
 * Tokens are nullable while id and config are not; clear is expected to drop per-session state.
 */
public interface SessionCallback {

    @l_2
    String getId();

    @m_2
    String getToken();

    void setToken(@l_2 String token);

    @l_2
    SdkConfig getConfig();

    void setConfig(@l_2 SdkConfig sdkConfig);

    void onStart();

    void onStop();

    void clear();
}
