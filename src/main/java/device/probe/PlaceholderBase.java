/*
 * Empty abstract base class; PlaceholderZ1 extends it as a singleton.
 */
package device.probe;

public abstract class PlaceholderBase {
}
