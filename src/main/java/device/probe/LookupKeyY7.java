/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyY7 extends LookupKey {
   public static final LookupKeyY7 INSTANCE = new LookupKeyY7();
}
