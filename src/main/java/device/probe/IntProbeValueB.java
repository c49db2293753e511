/*
 * Integer probe value keyed by ProbeTypeS's key, with a ProbeError.
 */
package device.probe;

public final class IntProbeValueB extends ProbeValue {
   public IntProbeValueB(Integer value, ProbeError error) {
      super(ProbeTypeS.INSTANCE.key(), value, error);
   }
}
