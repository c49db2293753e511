package app.debug;

/**
 * The configuration a session carries (sdk.session.SessionCallback get/setConfig); its users only
 * hand it on.
 */
public class SdkConfig {
}
