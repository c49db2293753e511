/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyB7 extends LookupKey {
   public static final LookupKeyB7 INSTANCE = new LookupKeyB7();
}
