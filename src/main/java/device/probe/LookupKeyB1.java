/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyB1 extends LookupKey {
   public static final LookupKeyB1 INSTANCE = new LookupKeyB1();
}
