/*
 * Holds an Android ContentResolver handle in one immutable public field for callers.
 */
package device.probe;

import android.content.ContentResolver;

public final class ResolverProbe {
   public final ContentResolver contentResolver;

   public ResolverProbe(ContentResolver contentResolver) {
      this.contentResolver = contentResolver;
   }
}
