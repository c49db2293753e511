/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyJ8 extends LookupKey {
   public static final LookupKeyJ8 INSTANCE = new LookupKeyJ8();
}
