/*
 * Session contract: a non-null id, a token that may read as null but only accepts non-null, a
 * replaceable config, start/stop hooks and a clear step.
 */
package sdk.session;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.debug.SdkConfig;

public interface SessionCallback {

    @NotNull
    String getId();

    @Nullable
    String getToken();

    void setToken(@NotNull String token);

    @NotNull
    SdkConfig getConfig();

    void setConfig(@NotNull SdkConfig sdkConfig);

    void onStart();

    void onStop();

    void clear();
}
