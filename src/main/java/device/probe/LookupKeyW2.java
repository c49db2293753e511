/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyW2 extends LookupKey {
   public static final LookupKeyW2 INSTANCE = new LookupKeyW2();
}
