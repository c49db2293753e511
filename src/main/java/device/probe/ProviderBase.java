/*
 * Empty abstract base class that ProviderX6 extends as a singleton.
 */
package device.probe;

public abstract class ProviderBase {
}
