/*
 * Holds parsed CPU information as two raw lists fixed at construction; the elements are untyped,
 * so readers must cast them.
 */
package device.probe;

import java.util.List;

/**
 * /proc/cpuinfo as pairs: the fields common to all processors, and one list of pairs per processor.
 */
public final class CpuInfo2 {
   public final List fields;
   public final List processors;

   public CpuInfo2(List fields, List processors) {
      this.fields = fields;
      this.processors = processors;
   }
}
