/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyD6 extends LookupKey {
   public static final LookupKeyD6 INSTANCE = new LookupKeyD6();
}
