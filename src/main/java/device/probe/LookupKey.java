package device.probe;

/**
 * Base of the key singletons; the key each one gives (key()) belongs to the SDK's missing core.
 */
public abstract class LookupKey {
}
