/*
 * Singleton PlaceholderBase subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class PlaceholderZ1 extends PlaceholderBase {
   public static final PlaceholderZ1 INSTANCE = new PlaceholderZ1();
}
