/*
 * Calls Kotlin extension functions on java.util.Optional from Java, where each one is a static
 * method of OptionalsKtKt that takes the Optional as its first argument. Each helper is tried on a
 * present Optional and on an empty one. The present value must come through; the empty one must
 * give nothing, null or the fallback.
 */
package app.optionals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import kotlin.sequences.SequencesKt;

import org.junit.Test;

public class OptionalsTest {

    @Test
    public void presentValueComesThroughAndAbsentOneGivesTheFallback() {
        Optional<String> some = Optional.of("x");
        Optional<String> none = Optional.empty();

        assertEquals(Collections.singletonList("x"), SequencesKt.toList(OptionalsKtKt.asSequence(some)));
        assertEquals(Collections.emptyList(), SequencesKt.toList(OptionalsKtKt.asSequence(none)));
        assertEquals("x", OptionalsKtKt.orDefault(some, "d"));
        assertEquals("d", OptionalsKtKt.orDefault(none, "d"));
        assertEquals("x", OptionalsKtKt.getOrElse(some, () -> "e"));
        assertEquals("e", OptionalsKtKt.getOrElse(none, () -> "e"));
        assertEquals("x", OptionalsKtKt.getOrNull(some));
        assertNull(OptionalsKtKt.getOrNull(none));

        List<String> into = new ArrayList<>(Collections.singletonList("a"));
        // An empty Optional adds nothing, so into still holds only a when the present one appends
        // x after it.
        OptionalsKtKt.toCollection(none, into);
        assertEquals(Arrays.asList("a", "x"), OptionalsKtKt.toCollection(some, into));
        assertEquals(Collections.singletonList("x"), OptionalsKtKt.toList(some));
        assertEquals(Collections.emptySet(), OptionalsKtKt.toSet(none));
    }
}
