package app.module;

import org.jetbrains.annotations.Nullable;

/**
 * Thrown when a module is not added or initialised for evaluation.
 */
public final class ModuleException extends Exception {

  /**
   * The no-argument form uses a fixed message naming the usual cause, a module not added or
   * initialised.
   */
  public ModuleException() {
    super("Module not added or initialised for evaluation");
  }

  public ModuleException(@Nullable String message) {
    super(message);
  }

  public ModuleException(@Nullable Throwable cause) {
    super(cause);
  }

  public ModuleException(@Nullable String message, @Nullable Throwable cause) {
    super(message, cause);
  }
}
