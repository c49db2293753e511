/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyI8 extends LookupKey {
   public static final LookupKeyI8 INSTANCE = new LookupKeyI8();
}
