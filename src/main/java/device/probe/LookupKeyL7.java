/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyL7 extends LookupKey {
   public static final LookupKeyL7 INSTANCE = new LookupKeyL7();
}
