/*
 * Singleton ResolverBase subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class ResolverY0 extends ResolverBase {
   public static final ResolverY0 INSTANCE = new ResolverY0();
}
