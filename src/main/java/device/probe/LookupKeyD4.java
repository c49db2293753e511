/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyD4 extends LookupKey {
   public static final LookupKeyD4 INSTANCE = new LookupKeyD4();
}
