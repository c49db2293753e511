/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyK7 extends LookupKey {
   public static final LookupKeyK7 INSTANCE = new LookupKeyK7();
}
