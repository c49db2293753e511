/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class LookupKeyA8 extends LookupKey {
   public static final LookupKeyA8 INSTANCE = new LookupKeyA8();
}
