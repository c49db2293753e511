/*
 * Integer probe value keyed by LookupKeyN5's key, with a ProbeError.
 */
package device.probe;

public final class IntProbeValueA extends ProbeValue {
   public IntProbeValueA(Integer value, ProbeError error) {
      super(LookupKeyN5.INSTANCE.key(), value, error);
   }
}
