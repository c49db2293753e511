/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyF extends LookupKey {
   public static final LookupKeyF INSTANCE = new LookupKeyF();
}
