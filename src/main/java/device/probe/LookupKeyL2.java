/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyL2 extends LookupKey {
   public static final LookupKeyL2 INSTANCE = new LookupKeyL2();
}
