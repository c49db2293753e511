/*
 * Callback through which a ConfigFetcher.FetchResult state is passed to an implementer.
 */
package com.calveria.android.request;

public interface StateListener {
    void notifyState(ConfigFetcher.FetchResult state);
}
