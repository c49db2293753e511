/*
 * Base for keyed probe results. It stores a key, a ProbeError, and the value converted by
 * JSONObject.wrap.
 */
package device.probe;

import org.json.JSONObject;

public class ProbeValue {
   public final String key;
   public final Object value;
   public final ProbeError error;

   public ProbeValue(String key, Object value, ProbeError error) {
      this.key = key;
      this.error = error;
      Object wrapped = JSONObject.wrap(value);
      // A value that wrap cannot convert comes back null and is stored as JSONObject.NULL, so this
      // field is never null.
      if (wrapped == null) {
         value = JSONObject.NULL;
      } else {
         value = wrapped;
      }

      this.value = value;
   }
}
