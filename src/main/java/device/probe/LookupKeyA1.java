/*
 * Singleton LookupKey whose key() names the entry in MapProbeValue.
 */
package device.probe;

public final class LookupKeyA1 extends LookupKey {
   public static final LookupKeyA1 INSTANCE = new LookupKeyA1();
}
