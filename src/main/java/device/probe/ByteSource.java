/*
 * Abstract FetchResponse whose byte array goes straight to its superclass.
 */
package device.probe;

public abstract class ByteSource extends FetchResponse {
   public ByteSource(byte[] bytes) {
      super(bytes);
   }
}
