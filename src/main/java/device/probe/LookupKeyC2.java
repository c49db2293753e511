/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyC2 extends LookupKey {
   public static final LookupKeyC2 INSTANCE = new LookupKeyC2();
}
