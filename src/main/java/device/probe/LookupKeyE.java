/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyE extends LookupKey {
   public static final LookupKeyE INSTANCE = new LookupKeyE();
}
