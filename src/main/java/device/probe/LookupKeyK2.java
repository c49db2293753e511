/*
 * Singleton LookupKey whose key() names the entry in StringProbeValueB.
 */
package device.probe;

public final class LookupKeyK2 extends LookupKey {
   public static final LookupKeyK2 INSTANCE = new LookupKeyK2();
}
