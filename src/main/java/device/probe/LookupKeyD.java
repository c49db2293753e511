/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyD extends LookupKey {
   public static final LookupKeyD INSTANCE = new LookupKeyD();
}
