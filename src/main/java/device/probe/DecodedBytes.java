/*
 * Immutable pair of a byte array and a boolean flag.
 */
package device.probe;

public final class DecodedBytes {
   public final byte[] bytes;
   public final boolean flag;

   public DecodedBytes(byte[] bytes, boolean flag) {
      this.bytes = bytes;
      this.flag = flag;
   }
}
