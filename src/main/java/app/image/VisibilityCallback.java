package app.image;

import app.contract.NonNull;

import com.facebook.fresco.ui.common.ImageLoadStatus;
import com.facebook.fresco.ui.common.VisibilityState;

/**
 * Mirrors ImagePerfStateListener's two callbacks but receives an ImagePerfData value instead of an
 * ImagePerfState.
 */
public interface VisibilityCallback {
  void onVisibilityChanged(
          @NonNull com.facebook.fresco.ui.common.ImagePerfData debugOverlayImageInfo,
          @NonNull VisibilityState visibilityState
      );

  void onPerfChanged(
          @NonNull com.facebook.fresco.ui.common.ImagePerfData debugOverlayImageInfo,
          @NonNull ImageLoadStatus loadStatus
      );
}
