/*
 * List probe value keyed by LookupKeyY4, JSON-wrapped by ProbeValue.
 */
package device.probe;

import java.util.List;

public final class ListProbeValue extends ProbeValue {
   public ListProbeValue(List value, ProbeError error) {
      super(LookupKeyY4.INSTANCE.key(), value, error);
   }
}
