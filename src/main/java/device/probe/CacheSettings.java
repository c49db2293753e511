/*
 * An empty final class: no fields or methods, and it cannot be subclassed.
 */
package device.probe;

public final class CacheSettings {
}
