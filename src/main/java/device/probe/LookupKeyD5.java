/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyD5 extends LookupKey {
   public static final LookupKeyD5 INSTANCE = new LookupKeyD5();
}
