/*
 * Declares two callbacks, each given a non-null Fresco ImagePerfState: one also receives a
 * VisibilityState and the other an ImageLoadStatus.
 */
package app.image;

import app.contract.NonNull;

import com.facebook.fresco.ui.common.ImageLoadStatus;
import com.facebook.fresco.ui.common.ImagePerfState;
import com.facebook.fresco.ui.common.VisibilityState;

public interface ImagePerfStateListener {
    void onVisibilityChanged(
        @NonNull ImagePerfState imagePerfState,
        @NonNull VisibilityState visibilityState
    );

    void onPerfChanged(
        @NonNull ImagePerfState imagePerfState,
        @NonNull ImageLoadStatus loadStatus
    );
}
