package app.image;

import app.contract.NonNull;

import com.facebook.fresco.ui.common.VisibilityState;

/**
 * Mirrors ImagePerfStateListener's two callbacks but receives a d_2 value instead of an
 * ImagePerfState.
 */
public interface VisibilityCallback {
  void onVisibilityChanged(
          @NonNull com.facebook.fresco.ui.common.d_2 debugOverlayImageInfo,
          @NonNull VisibilityState visibilityState
      );

  void onPerfChanged(
          @NonNull com.facebook.fresco.ui.common.d_2 debugOverlayImageInfo,
          @NonNull ImageLoadStatus loadStatus
      );
}
