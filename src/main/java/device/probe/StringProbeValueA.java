/*
 * String probe value keyed by LookupKeyO3's key, with a ProbeError.
 */
package device.probe;

public final class StringProbeValueA extends ProbeValue {
   public StringProbeValueA(String value, ProbeError error) {
      super(LookupKeyO3.INSTANCE.key(), value, error);
   }
}
