/*
 * Singleton LookupKey whose key() names the entry in BooleanProbeValueA.
 */
package device.probe;

public final class LookupKeyI1 extends LookupKey {
   public static final LookupKeyI1 INSTANCE = new LookupKeyI1();
}
