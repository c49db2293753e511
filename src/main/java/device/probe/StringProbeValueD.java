/*
 * String probe value keyed by LookupKeyUpperA1's key, with a ProbeError.
 */
package device.probe;

public final class StringProbeValueD extends ProbeValue {
   public StringProbeValueD(String value, ProbeError error) {
      super(LookupKeyUpperA1.INSTANCE.key(), value, error);
   }
}
