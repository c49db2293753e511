/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyW extends LookupKey {
   public static final LookupKeyW INSTANCE = new LookupKeyW();
}
