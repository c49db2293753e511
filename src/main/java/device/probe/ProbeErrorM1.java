/*
 * Singleton ProbeError that passes code -3 to its superclass constructor.
 */
package device.probe;

public final class ProbeErrorM1 extends ProbeError {
   public static final ProbeErrorM1 INSTANCE = new ProbeErrorM1();

   public ProbeErrorM1() {
      super(-3);
   }
}
