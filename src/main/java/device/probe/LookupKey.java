package device.probe;

public abstract class LookupKey {
}
