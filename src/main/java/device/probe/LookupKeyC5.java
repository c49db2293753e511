/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyC5 extends LookupKey {
   public static final LookupKeyC5 INSTANCE = new LookupKeyC5();
}
