/*
 * String probe value keyed by LookupKeyX3's key, with a ProbeError.
 */
package device.probe;

public final class StringProbeValueC extends ProbeValue {
   public StringProbeValueC(String value, ProbeError error) {
      super(LookupKeyX3.INSTANCE.key(), value, error);
   }
}
