/*
 * Empty final class that declares no fields or methods.
 */
package device.probe;

public final class ProbeStub {
}
