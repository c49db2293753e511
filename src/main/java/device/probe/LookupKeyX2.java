/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyX2 extends LookupKey {
   public static final LookupKeyX2 INSTANCE = new LookupKeyX2();
}
