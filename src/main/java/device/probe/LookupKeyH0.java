/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyH0 extends LookupKey {
   public static final LookupKeyH0 INSTANCE = new LookupKeyH0();
}
