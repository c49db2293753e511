/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyM2 extends LookupKey {
   public static final LookupKeyM2 INSTANCE = new LookupKeyM2();
}
