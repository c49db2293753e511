/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyC7 extends LookupKey {
   public static final LookupKeyC7 INSTANCE = new LookupKeyC7();
}
