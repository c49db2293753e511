/*
 * Holds the exception passed to the constructor, unchanged.
 */
package device.probe;

public class ProbeFailure {
   public final Exception exception;

   public ProbeFailure(Exception exception) {
      this.exception = exception;
   }
}
