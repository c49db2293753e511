/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyH3 extends LookupKey {
   public static final LookupKeyH3 INSTANCE = new LookupKeyH3();
}
