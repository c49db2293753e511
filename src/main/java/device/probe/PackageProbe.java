/*
 * Holds an Android PackageManager handle in one immutable public field.
 */
package device.probe;

import android.content.pm.PackageManager;

public final class PackageProbe {
   public final PackageManager packageManager;

   public PackageProbe(PackageManager packageManager) {
      this.packageManager = packageManager;
   }
}
