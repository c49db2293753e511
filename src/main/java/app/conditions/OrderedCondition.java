/*
 * Ordering tests through compareTo. Because && binds before ||, isBetween holds when value equals
 * lower or lies strictly between lower and upper, so lower is included and upper excluded.
 */
package app.conditions;

import com.moengage.datatype.b_2;

public class OrderedCondition<T extends Comparable<T> & b_2<Double>> extends BaseCondition {
    public boolean isBetween(T value, T lower, T upper) {
        return this.isEqual(value, lower) || this.isGreaterThan(value, lower) && this.isLessThan(value, upper);
    }

    public boolean isGreaterThan(T first, T second) {
        return first.compareTo((T) second) > 0;
    }

    public boolean isLessThan(T first, T second) {
        return first.compareTo((T) second) < 0;
    }
}
