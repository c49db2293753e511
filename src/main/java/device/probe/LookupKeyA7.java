/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyA7 extends LookupKey {
   public static final LookupKeyA7 INSTANCE = new LookupKeyA7();
}
