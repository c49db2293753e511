/*
 * Holds one int code, fixed when the object is built.
 */
package device.probe;

public class ProbeError {
   public final int code;

   public ProbeError(int code) {
      this.code = code;
   }
}
