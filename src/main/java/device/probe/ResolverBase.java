/*
 * Empty abstract base class that ResolverY0 extends as a singleton.
 */
package device.probe;

public abstract class ResolverBase {
}
