/*
 * Map probe value keyed by LookupKeyA1, JSON-wrapped by ProbeValue.
 */
package device.probe;

import java.util.Map;

public final class MapProbeValue extends ProbeValue {
   public MapProbeValue(Map value, ProbeError error) {
      super(LookupKeyA1.INSTANCE.key(), value, error);
   }
}
