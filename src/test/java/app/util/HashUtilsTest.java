/*
 * Checks that combineHash(h, v) is h * 31 plus v's hash code, with null adding 0.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class HashUtilsTest {

    @Test
    public void combinesInOrderAndCountsNullAsZero() {
        assertEquals(7 * 31 + "a".hashCode(), HashUtils.combineHash(7, "a"));
        assertEquals(7 * 31, HashUtils.combineHash(7, null));
        // With "a" hashing to 97 and "b" to 98: (31 + 97) * 31 + 98 = 4066, which differs from (31
        // + 98) * 31 + 97 = 4096.
        assertNotEquals(HashUtils.combineHash(HashUtils.combineHash(1, "a"), "b"),
                HashUtils.combineHash(HashUtils.combineHash(1, "b"), "a"));
    }
}
