/*
 * A final class with no members whose private constructor blocks instantiation.
 */
package app.sync;

public final class SyncUtils {

  private SyncUtils() {}
}
