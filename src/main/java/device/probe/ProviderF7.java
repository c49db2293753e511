/*
 * Singleton ProviderRoot subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class ProviderF7 extends ProviderRoot {
   public static final ProviderF7 INSTANCE = new ProviderF7();
}
