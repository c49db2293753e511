/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyF4 extends LookupKey {
   public static final LookupKeyF4 INSTANCE = new LookupKeyF4();
}
