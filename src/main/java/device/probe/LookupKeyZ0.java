/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyZ0 extends LookupKey {
   public static final LookupKeyZ0 INSTANCE = new LookupKeyZ0();
}
