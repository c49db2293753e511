/*
 * Empty abstract class that declares no fields or methods.
 */
package device.probe;

public abstract class RequestParams {
}
