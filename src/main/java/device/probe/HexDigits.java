/*
 * Holds the inclusive integer range 0 through 15, sixteen values.
 */
package device.probe;

import kotlin.ranges.IntRange;

public abstract class HexDigits {
   public static final IntRange RANGE = new IntRange(0, 15);
}
