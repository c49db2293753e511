/*
 * An empty abstract class; it has no members and can only be used through a subclass.
 */
package device.probe;

public abstract class Supplier {
}
