/*
 * Boolean probe value keyed by LookupKeyI1's key, with a ProbeError.
 */
package device.probe;

public final class BooleanProbeValueA extends ProbeValue {
   public BooleanProbeValueA(Boolean value, ProbeError error) {
      super(LookupKeyI1.INSTANCE.key(), value, error);
   }
}
