/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyG0 extends LookupKey {
   public static final LookupKeyG0 INSTANCE = new LookupKeyG0();
}
