/*
 * Abstract supplier of one value through get(); CpuInfo returns its filtered data.
 */
package device.probe;

public abstract class Producer {
   public abstract Object get();
}
