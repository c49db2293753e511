/*
 * Singleton ProbeError that passes code -2 to its superclass constructor.
 */
package device.probe;

public final class ProbeErrorD1 extends ProbeError {
   public static final ProbeErrorD1 INSTANCE = new ProbeErrorD1();

   public ProbeErrorD1() {
      super(-2);
   }
}
