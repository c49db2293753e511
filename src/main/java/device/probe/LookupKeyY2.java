/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyY2 extends LookupKey {
   public static final LookupKeyY2 INSTANCE = new LookupKeyY2();
}
