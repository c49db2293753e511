/*
 * Holds an Android Context in one immutable public field.
 */
package device.probe;

import android.content.Context;

public final class ContextProbe {
   public final Context context;

   public ContextProbe(Context context) {
      this.context = context;
   }
}
