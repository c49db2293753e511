/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyE4 extends LookupKey {
   public static final LookupKeyE4 INSTANCE = new LookupKeyE4();
}
