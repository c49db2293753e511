package app.geoip;

import java.util.Map;

import kotlin.Unit;

/**
 * Outcomes come back through callbacks: a FingerprintResponse to onSuccess, and an ApiException to
 * onError.
 */
public interface SessionClient {
    void load(@W5.l_2 U4.l_2<? super FingerprintResponse, Unit> onSuccess, @W5.l_2 U4.l_2<? super ApiException, Unit> onError);

    /**
     * refresh and cancelRequest take only onSuccess, so their signatures give no way to report an
     * error.
     */
    void refresh(@W5.l_2 U4.l_2<? super FingerprintResponse, Unit> onSuccess);

    void lookup(@W5.l_2 String requestId, @W5.l_2 U4.l_2<? super FingerprintResponse, Unit> onSuccess, @W5.l_2 U4.l_2<? super ApiException, Unit> onError);

    void update(int identifier, @W5.l_2 Map<String, ? extends Object> dataMap, @W5.l_2 U4.l_2<? super FingerprintResponse, Unit> onSuccess, @W5.l_2 U4.l_2<? super ApiException, Unit> onError);

    void fetchByKey(int identifier, @W5.l_2 String requestId, @W5.l_2 U4.l_2<? super FingerprintResponse, Unit> onSuccess, @W5.l_2 U4.l_2<? super ApiException, Unit> onError);

    void cancelRequest(int identifier, @W5.l_2 U4.l_2<? super FingerprintResponse, Unit> onSuccess);

    void retry(int identifier, @W5.l_2 U4.l_2<? super FingerprintResponse, Unit> onSuccess, @W5.l_2 U4.l_2<? super ApiException, Unit> onError);

    /**
     * Takes the fullest argument set: tag, payload, event name, and both callbacks.
     */
    void sendRequestWithId(int tag, @W5.l_2 Map<String, ? extends Object> dataMap, @W5.l_2 String eventName, @W5.l_2 U4.l_2<? super FingerprintResponse, Unit> onSuccess, @W5.l_2 U4.l_2<? super ApiException, Unit> onError);

    /**
     * Same as sendRequestWithId but with no tag and no event name.
     */
    void sendRequest(@W5.l_2 Map<String, ? extends Object> dataMap, @W5.l_2 U4.l_2<? super FingerprintResponse, Unit> onSuccess, @W5.l_2 U4.l_2<? super ApiException, Unit> onError);

    void submitForm(@W5.l_2 Map<String, ? extends Object> eventData, @W5.l_2 String eventName, @W5.l_2 U4.l_2<? super FingerprintResponse, Unit> onSuccess, @W5.l_2 U4.l_2<? super ApiException, Unit> onError);
}
