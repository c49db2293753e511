/*
 * String probe value keyed by LookupKeyUpperC2's key, with a ProbeError.
 */
package device.probe;

public final class StringProbeValueE extends ProbeValue {
   public StringProbeValueE(String value, ProbeError error) {
      super(LookupKeyUpperC2.INSTANCE.key(), value, error);
   }
}
