/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyD2 extends LookupKey {
   public static final LookupKeyD2 INSTANCE = new LookupKeyD2();
}
