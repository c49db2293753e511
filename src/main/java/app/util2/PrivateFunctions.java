/*
 * Holds two private static methods that ignore their argument and always throw
 * UnsupportedOperationException with the same message.
 */
package app.util2;

public final class PrivateFunctions {
  private static final void failPrivate(Object obj) {
    throw new UnsupportedOperationException(
      "This function can only be used privately");
  }

  private static final void failPrivateCall(Object obj) {
    throw new UnsupportedOperationException(
      "This function can only be used privately");
  }
}
