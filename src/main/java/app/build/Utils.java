/*
 * Holds no members; the private constructor stops any instance being made.
 */
package app.build;

public final class Utils {

  private Utils() {
  }
}
