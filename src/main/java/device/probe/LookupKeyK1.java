/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyK1 extends LookupKey {
   public static final LookupKeyK1 INSTANCE = new LookupKeyK1();
}
