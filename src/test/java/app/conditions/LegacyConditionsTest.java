/*
 * Exercises the string, ordered, list and date condition classes on wrapped values. V holds one
 * value, returns it from both accessors and compares by the value itself; list wraps a fresh
 * ArrayList. The list conditions take an aggregation word (all_of, any_of or none) and a negation
 * flag, and the assertions fix their results for concrete lists. Dates are built in UTC so day
 * boundaries do not depend on the machine's zone.
 */
package app.conditions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.moengage.datatype.b_2;
import com.moengage.datatype.c_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.Test;

public class LegacyConditionsTest {

    /** A wrapped value as the evaluator hands them to the conditions. */
    private static final class V<T> implements b_2<T>, Comparable<V<T>> {
        private final T value;

        V(T value) {
            this.value = value;
        }

        @Override
        public Object a() {
            return value;
        }

        @Override
        public T getValue() {
            return value;
        }

        @SuppressWarnings("unchecked")
        @Override
        public int compareTo(V<T> other) {
            // compareTo works only when T is Comparable, as String and Double are; any other type
            // fails the cast with ClassCastException.
            return ((Comparable<T>) value).compareTo(other.value);
        }
    }

    private static <T> V<ArrayList<T>> list(T... values) {
        // Arrays.asList returns a fixed-size list that is not an ArrayList, so the values are
        // copied into one, the type the list conditions are declared on.
        return new V<>(new ArrayList<>(Arrays.asList(values)));
    }

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private static c_2 date(String text) {
        // Every date here uses "absolute" and "on" in UTC, so only the text differs between them.
        return new c_2(text, "absolute", "on", UTC);
    }

    @Test
    public void stringAndOrderedConditions() {
        StringCondition<V<String>> strings = new StringCondition<>();
        // contains finds "end" inside "weekend", not only at the end of the text.
        assertTrue(strings.contains2(new V<>("weekend offer"), new V<>("end")));
        assertTrue(strings.startsWith2(new V<>("weekend offer"), new V<>("week")));
        // endsWith looks at the end of the whole text, "offer", so "week" fails.
        assertFalse(strings.endsWith2(new V<>("weekend offer"), new V<>("week")));
        // Text of only spaces and a null value both count as empty; "x" does not.
        assertTrue(strings.isEmpty2(new V<>("  ")));
        assertTrue(strings.isEmpty2(new V<String>(null)));
        assertFalse(strings.isEmpty2(new V<>("x")));

        OrderedCondition<V<Double>> numbers = new OrderedCondition<>();
        // The lower bound is inside and the upper one outside: 1.0 and 4.9 lie in [1.0, 5.0), 5.0
        // does not.
        assertTrue(numbers.isBetween(new V<>(1.0), new V<>(1.0), new V<>(5.0)));
        assertTrue(numbers.isBetween(new V<>(4.9), new V<>(1.0), new V<>(5.0)));
        assertFalse(numbers.isBetween(new V<>(5.0), new V<>(1.0), new V<>(5.0)));
        // Zero is a value, so hasValue is true for 0.0.
        assertTrue(numbers.hasValue(new V<>(0.0)));
    }

    @Test
    public void listConditionsByAggregationAndNegation() {
        StringListCondition<V<ArrayList<String>>> strings = new StringListCondition<>();
        V<ArrayList<String>> tags = list("sale", "salad");
        // Both "sale" and "salad" start with "sal", so all_of holds.
        assertTrue(strings.startsWithValue(tags, new V("sal"), "all_of", false));
        // Equality with "sale" fails all_of because "salad" differs, but any_of holds because
        // "sale" matches.
        assertFalse(strings.equalsValue(tags, new V("sale"), "all_of", false));
        assertTrue(strings.equalsValue(tags, new V("sale"), "any_of", false));
        assertFalse(strings.equalsValue(tags, new V("salad"), "all_of", true));
        assertTrue(strings.containsValue(tags, new V("ala"), "none", true));
        assertFalse(strings.endsWithValue(tags, new V("x"), "any_of", false));
        assertTrue(strings.containsAnyValue(tags, list("salad", "new"), "any_of", false));
        assertFalse(strings.containsAnyValue(tags, list("salad", "new"), "all_of", false));
        // An empty list passes all_of: it has no element that could fail.
        assertTrue(strings.containsAnyValue(list(), list("new"), "all_of", false));

        NumericListCondition<V<ArrayList<Double>>> numbers = new NumericListCondition<>();
        V<ArrayList<Double>> sizes = list(38.0, 42.0);
        // The upper bound is outside here too: 42 is not in [38.0, 42.0), so all_of fails, while
        // 38 at the lower bound passes.
        assertTrue(numbers.isInRange(sizes, new V(38.0), new V(43.0), "all_of", false));
        assertFalse(numbers.isInRange(sizes, new V(38.0), new V(42.0), "all_of", false));
        assertTrue(numbers.isInRange(sizes, new V(40.0), new V(50.0), "any_of", false));
        assertTrue(numbers.equalsAny(sizes, new V(42.0), "any_of", false));
        // An Integer 42 does not equal the Double 42.0, so a match depends on the boxed type as
        // well as the number.
        assertFalse(numbers.equalsAny(sizes, new V(42), "any_of", false));
        assertTrue(numbers.isGreaterThan(sizes, new V(40.0), "none", true));
        // The test is strict: 38 is not greater than 38, so all_of fails.
        assertFalse(numbers.isGreaterThan(sizes, new V(38.0), "all_of", false));
        assertTrue(numbers.isLessThan(sizes, new V(43.0), "all_of", false));
        assertTrue(numbers.containsAny(sizes, list(42.0, 1.0), "any_of", false));
        // Each list element is looked up in the given values: 38 is missing from (42.0, 1.0), so
        // all_of fails.
        assertFalse(numbers.containsAny(sizes, list(42.0, 1.0), "all_of", false));
        assertFalse(numbers.containsAny(sizes, list(42.0), "none", false));
    }

    @Test
    public void dateConditions() {
        DateCondition<c_2> dates = new DateCondition<>(UTC);
        c_2 day = date("2024-03-10T00:00:00");
        // isOn compares calendar days in UTC: 23:59:59 on the same day matches, midnight of the
        // next day does not.
        assertTrue(dates.isOn(date("2024-03-10T23:59:59"), day));
        assertTrue(dates.isOn(day, day));
        assertFalse(dates.isOn(date("2024-03-11T00:00:00"), day));
        assertTrue(dates.isAfter(date("2024-03-11T00:00:00"), day));
        assertTrue(dates.isBefore(date("2024-03-09T00:00:00"), day));
        // This value is built from epoch milliseconds, so it is always one minute before the check
        // runs.
        assertTrue(dates.isInTheLast(new c_2(System.currentTimeMillis() - 60_000L, "absolute", "inTheLast", UTC), day));
        assertFalse(dates.isInTheLast(date("2024-03-09T00:00:00"), day));
        // Far-future dates keep the result stable: 2999 lies before 3000 and after now, while 10
        // March 2024 does not.
        assertTrue(dates.isInTheNext(date("2999-01-01T00:00:00"), date("3000-01-01T00:00:00")));
        assertFalse(dates.isInTheNext(day, date("3000-01-01T00:00:00")));
    }
}
