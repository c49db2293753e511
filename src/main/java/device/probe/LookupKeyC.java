/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyC extends LookupKey {
   public static final LookupKeyC INSTANCE = new LookupKeyC();
}
