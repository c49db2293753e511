/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyF3 extends LookupKey {
   public static final LookupKeyF3 INSTANCE = new LookupKeyF3();
}
