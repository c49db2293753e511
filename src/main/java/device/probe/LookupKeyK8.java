/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyK8 extends LookupKey {
   public static final LookupKeyK8 INSTANCE = new LookupKeyK8();
}
