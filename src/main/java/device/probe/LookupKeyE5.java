/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyE5 extends LookupKey {
   public static final LookupKeyE5 INSTANCE = new LookupKeyE5();
}
