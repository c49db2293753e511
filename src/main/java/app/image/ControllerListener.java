/*
 * Declares one generic callback that takes a non-null id, an INFO value and Fresco Extras.
 */
package app.image;

import app.contract.NonNull;

import com.facebook.fresco.ui.common.ControllerListener2.Extras;

public interface ControllerListener<INFO> {
  void onEvent(@NonNull String id, INFO info, @NonNull Extras extras);
}
