/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyF0 extends LookupKey {
   public static final LookupKeyF0 INSTANCE = new LookupKeyF0();
}
