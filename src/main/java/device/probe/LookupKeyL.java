/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyL extends LookupKey {
   public static final LookupKeyL INSTANCE = new LookupKeyL();
}
