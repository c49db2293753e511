/*
 * Builds a filtered copy of a CpuInfo2 once, in the constructor, and get() returns that same
 * stored copy on every call. The shared fields lose any "processor" entry. Each processor block
 * loses its "bogomips" and "cpu mhz" entries. Every other entry keeps its original order.
 */
package device.probe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Pair;

public final class CpuInfo extends Producer {
   // Keys dropped from the common fields and from each processor block, compared in lower case.
   public static final Set EXCLUDED_FIELD_KEYS = kotlin.collections.SetsKt.setOf("processor");
   public static final Set EXCLUDED_PROCESSOR_KEYS = kotlin.collections.SetsKt.setOf(new String[]{"bogomips", "cpu mhz"});
   public final CpuInfo2 info;

   public CpuInfo(CpuInfo2 source) {
      Iterable fields = source.fields;
      ArrayList keptFields = new ArrayList<>();

      for (Object entry : fields) {
         Pair pair = (Pair)entry;
         // Keys are lowered before the lookup, so "Processor" is dropped while "Hardware" is kept.
         if (!EXCLUDED_FIELD_KEYS.contains(((String)pair.getFirst()).toLowerCase(Locale.ROOT))) {
            keptFields.add(entry);
         }
      }

      Iterable processors = source.processors;
      // The size is only a capacity hint; the list grows as blocks are added.
      ArrayList keptProcessors = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(processors, 10));
      Iterator iterator = processors.iterator();

      while(iterator.hasNext()) {
         Iterable processor = (List)iterator.next();
         ArrayList keptEntries = new ArrayList<>();

         for (Object entry : processor) {
            Pair pair = (Pair)entry;
            // Block [("BogoMIPS","38.40"),("Features","fp")] keeps only ("Features","fp").
            if (!EXCLUDED_PROCESSOR_KEYS.contains(((String)pair.getFirst()).toLowerCase(Locale.ROOT))) {
               keptEntries.add(entry);
            }
         }

         // Each input block adds one output block, in order, even when filtering leaves it empty.
         keptProcessors.add(keptEntries);
      }

      this.info = new CpuInfo2(keptFields, keptProcessors);
   }

   @Override
   public final Object get() {
      return this.info;
   }
}
