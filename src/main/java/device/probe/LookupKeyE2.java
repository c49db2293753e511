/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyE2 extends LookupKey {
   public static final LookupKeyE2 INSTANCE = new LookupKeyE2();
}
