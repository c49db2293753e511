/*
 * Singleton ProviderBase subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class ProviderX6 extends ProviderBase {
   public static final ProviderX6 INSTANCE = new ProviderX6();
}
