/*
 * Singleton ProbeBase subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class ProbeG extends ProbeBase {
   public static final ProbeG INSTANCE = new ProbeG();
}
