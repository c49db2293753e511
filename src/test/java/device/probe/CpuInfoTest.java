/*
 * Checks how CpuInfo filters a CpuInfo2 made of common fields and per-processor blocks, matching
 * names whatever their case. From the common fields the processor entry is removed. Inside each
 * block the speed entries (BogoMIPS in any case, and cpu MHz) are removed. Everything else keeps
 * its order.
 */
package device.probe;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

import org.junit.Test;

public class CpuInfoTest {

    @Test
    public void dropsProcessorNumberAndSpeedFieldsWhateverTheirCase() {
        Pair hardware = new Pair("Hardware", "board");
        Pair features = new Pair("Features", "fp asimd");
        Pair implementer = new Pair("CPU implementer", "0x41");
        List first = Arrays.asList(new Pair("processor", "0"), new Pair("BogoMIPS", "38.40"), implementer);
        List second = Arrays.asList(new Pair("cpu MHz", "1800"), new Pair("bogomips", "38.40"));
        CpuInfo2 source = new CpuInfo2(
                Arrays.asList(new Pair("Processor", "AArch64"), hardware, new Pair("BogoMIPS", "1"), features),
                Arrays.asList(first, second));

        CpuInfo2 kept = (CpuInfo2) new CpuInfo(source).get();

        // bogomips is dropped only inside processor blocks, processor only from the common fields
        assertEquals(Arrays.asList(hardware, new Pair("BogoMIPS", "1"), features), kept.fields);
        // The second block loses both of its entries and remains as an empty list instead of being
        // dropped.
        assertEquals(Arrays.asList(Arrays.asList(new Pair("processor", "0"), implementer), Collections.emptyList()), kept.processors);
    }
}
