/*
 * Keeps an Android ContentResolver handle in one immutable public field for callers.
 */
package device.probe;

import android.content.ContentResolver;

public final class SettingsProbe {
   public final ContentResolver contentResolver;

   public SettingsProbe(ContentResolver contentResolver) {
      this.contentResolver = contentResolver;
   }
}
