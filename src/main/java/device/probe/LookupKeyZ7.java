/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyZ7 extends LookupKey {
   public static final LookupKeyZ7 INSTANCE = new LookupKeyZ7();
}
