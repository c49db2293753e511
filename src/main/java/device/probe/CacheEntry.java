/*
 * Immutable pairing of a CacheSettings object and a CacheProvider, held in public final fields.
 */
package device.probe;

public final class CacheEntry {
   public final CacheSettings settings;
   public final CacheProvider provider;

   public CacheEntry(CacheSettings settings, CacheProvider provider) {
      this.settings = settings;
      this.provider = provider;
   }
}
