package com.calveria.android.archive;

/**
 * Checked exception with a message and an optional cause.
 */
public final class ArchiveException extends Exception {

  /**
   * constructor.
   * @param message the detail message
   */
  public ArchiveException(String message) {
    // Checked, so callers must handle or declare it.
    super(message);
  }

  /**
   * constructor.
   * @param message the detail message
   * @param cause the cause
   */
  public ArchiveException(String message, Throwable cause) {
    // Keeps the underlying failure as the cause.
    super(message, cause);
  }

}
