/*
 * Shared checks for the condition classes: equality means compareTo returns zero, and presence
 * means a() returns non-null.
 */
package app.conditions;

import com.moengage.datatype.b_2;

public abstract class BaseCondition<T extends b_2<T> & Comparable<T>> {
    public boolean isEqual(T first, T second) {
        return first.compareTo(second) == 0;
    }

    public boolean hasValue(T value) {
        return value.a() != null;
    }
}
