/*
 * Holds a ProcLineParser instance in one immutable public field.
 */
package device.probe;

public final class ParserHolder {
   public final ProcLineParser parser;

   public ParserHolder(ProcLineParser parser) {
      this.parser = parser;
   }
}
