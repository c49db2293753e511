/*
 * Holds a TextReader instance in one immutable public field.
 */
package device.probe;

public final class ReaderHolder {
   public final TextReader reader;

   public ReaderHolder(TextReader reader) {
      this.reader = reader;
   }
}
