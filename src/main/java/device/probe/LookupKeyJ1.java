/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyJ1 extends LookupKey {
   public static final LookupKeyJ1 INSTANCE = new LookupKeyJ1();
}
