/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyE6 extends LookupKey {
   public static final LookupKeyE6 INSTANCE = new LookupKeyE6();
}
