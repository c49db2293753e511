/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyX extends LookupKey {
   public static final LookupKeyX INSTANCE = new LookupKeyX();
}
