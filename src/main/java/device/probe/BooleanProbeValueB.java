/*
 * Boolean probe value keyed by ProbeTypeN's key, with a ProbeError.
 */
package device.probe;

public final class BooleanProbeValueB extends ProbeValue {
   public BooleanProbeValueB(Boolean value, ProbeError error) {
      super(ProbeTypeN.INSTANCE.key(), value, error);
   }
}
