/*
 * Callback with a single method that receives a StateChange describing a change of state.
 */
package com.moengage.core.internal.notifier.state;

import app.contract.NonNull;

public interface StateListener {
    void onStateChanged(@NonNull StateChange stateChange);
}
