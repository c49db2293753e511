/*
 * String probe value keyed by LookupKeyK2's key, with a ProbeError.
 */
package device.probe;

public final class StringProbeValueB extends ProbeValue {
   public StringProbeValueB(String value, ProbeError error) {
      super(LookupKeyK2.INSTANCE.key(), value, error);
   }
}
