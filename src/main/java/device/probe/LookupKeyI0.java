/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyI0 extends LookupKey {
   public static final LookupKeyI0 INSTANCE = new LookupKeyI0();
}
