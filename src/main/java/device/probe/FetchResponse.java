/*
 * Holds one byte array, stored as passed in without being copied.
 */
package device.probe;

public class FetchResponse {
   public final byte[] bytes;

   public FetchResponse(byte[] bytes) {
      this.bytes = bytes;
   }
}
