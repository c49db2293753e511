/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyZ extends LookupKey {
   public static final LookupKeyZ INSTANCE = new LookupKeyZ();
}
