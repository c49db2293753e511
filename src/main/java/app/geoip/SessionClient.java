/*
 * Defines an asynchronous client contract: each of the ten operations returns void and reports its
 * outcome through Kotlin Function1 callbacks. Success delivers a FingerprintJSProResponse; eight
 * operations also take an onError callback that receives an ApiException. Because each callback
 * returns kotlin Unit, Java lambdas passed here must return Unit.INSTANCE.
 */
package app.geoip;

import java.util.Map;

import kotlin.Unit;

public interface SessionClient {
    void load(@org.jetbrains.annotations.NotNull kotlin.jvm.functions.Function1<? super FingerprintJSProResponse, Unit> onSuccess, @org.jetbrains.annotations.NotNull kotlin.jvm.functions.Function1<? super ApiException, Unit> onError);

    /**
     * This takes only a success callback, so the signature gives implementations no way to pass an
     * ApiException back to the caller.
     */
    void refresh(@org.jetbrains.annotations.NotNull kotlin.jvm.functions.Function1<? super FingerprintJSProResponse, Unit> onSuccess);

    void lookup(@org.jetbrains.annotations.NotNull String requestId, @org.jetbrains.annotations.NotNull kotlin.jvm.functions.Function1<? super FingerprintJSProResponse, Unit> onSuccess, @org.jetbrains.annotations.NotNull kotlin.jvm.functions.Function1<? super ApiException, Unit> onError);

    void update(int identifier, @org.jetbrains.annotations.NotNull Map<String, ? extends Object> dataMap, @org.jetbrains.annotations.NotNull kotlin.jvm.functions.Function1<? super FingerprintJSProResponse, Unit> onSuccess, @org.jetbrains.annotations.NotNull kotlin.jvm.functions.Function1<? super ApiException, Unit> onError);

    void fetchByKey(int identifier, @org.jetbrains.annotations.NotNull String requestId, @org.jetbrains.annotations.NotNull kotlin.jvm.functions.Function1<? super FingerprintJSProResponse, Unit> onSuccess, @org.jetbrains.annotations.NotNull kotlin.jvm.functions.Function1<? super ApiException, Unit> onError);

    /**
     * Like refresh, this has no error callback; failures cannot reach the caller through this
     * signature.
     */
    void cancelRequest(int identifier, @org.jetbrains.annotations.NotNull kotlin.jvm.functions.Function1<? super FingerprintJSProResponse, Unit> onSuccess);

    void retry(int identifier, @org.jetbrains.annotations.NotNull kotlin.jvm.functions.Function1<? super FingerprintJSProResponse, Unit> onSuccess, @org.jetbrains.annotations.NotNull kotlin.jvm.functions.Function1<? super ApiException, Unit> onError);

    /**
     * This differs from sendRequest by an extra int tag and an event name passed with the same
     * data map.
     */
    void sendRequestWithId(int tag, @org.jetbrains.annotations.NotNull Map<String, ? extends Object> dataMap, @org.jetbrains.annotations.NotNull String eventName, @org.jetbrains.annotations.NotNull kotlin.jvm.functions.Function1<? super FingerprintJSProResponse, Unit> onSuccess, @org.jetbrains.annotations.NotNull kotlin.jvm.functions.Function1<? super ApiException, Unit> onError);

    void sendRequest(@org.jetbrains.annotations.NotNull Map<String, ? extends Object> dataMap, @org.jetbrains.annotations.NotNull kotlin.jvm.functions.Function1<? super FingerprintJSProResponse, Unit> onSuccess, @org.jetbrains.annotations.NotNull kotlin.jvm.functions.Function1<? super ApiException, Unit> onError);

    /**
     * The event name parameter is the only thing separating this signature from sendRequest's.
     */
    void submitForm(@org.jetbrains.annotations.NotNull Map<String, ? extends Object> eventData, @org.jetbrains.annotations.NotNull String eventName, @org.jetbrains.annotations.NotNull kotlin.jvm.functions.Function1<? super FingerprintJSProResponse, Unit> onSuccess, @org.jetbrains.annotations.NotNull kotlin.jvm.functions.Function1<? super ApiException, Unit> onError);
}
