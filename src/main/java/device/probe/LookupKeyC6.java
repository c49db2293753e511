/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyC6 extends LookupKey {
   public static final LookupKeyC6 INSTANCE = new LookupKeyC6();
}
