package app.image;

import app.contract.NonNull;

public interface ControllerListener<INFO> {
  /**
   * info is left unannotated, while id and extras are declared non-null.
   */
  void onEvent(@NonNull String id, INFO info, @NonNull Extras extras);
}
