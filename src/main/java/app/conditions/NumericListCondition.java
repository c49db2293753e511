/*
 * Tests a list of Doubles, read through a() on the first argument, against a bound, a value or a
 * second list. Under "all_of" the first failing element returns false and a finished loop returns
 * true; under "any_of" the first match returns true, else false. Any other mode without the flag
 * returns false. An empty list yields true only for "all_of".
 */
package app.conditions;

import com.moengage.datatype.b_2;

import java.util.ArrayList;

// aggregation is "all_of" or "any_of"; with the flag set, a single match is enough as with "any_of"
public class NumericListCondition<T extends Comparable<T> & b_2> extends BaseCondition {
    public boolean isInRange(T values, T lower, T upper, String aggregation, boolean negate) {
        ArrayList<Double> list = (ArrayList) values.a();
        Object lowerValue = lower.a();
        Object upperValue = upper.a();
        for (Double number : list) {
            // The range is half-open: with bounds 1.0 and 5.0, 1.0 passes and 5.0 fails. Both
            // bounds must hold Doubles or the cast throws ClassCastException.
            boolean inRange = number >= (Double) lowerValue && number < (Double) upperValue;
            if (!inRange && aggregation.equals("all_of")) {
                return false;
            }

            if (inRange && (aggregation.equals("any_of") || negate)) {
                return true;
            }
        }

        return aggregation.equals("all_of");
    }

    public boolean equalsAny(T values, T expected, String aggregation, boolean negate) {
        ArrayList<Double> list = (ArrayList) values.a();
        Object expectedValue = expected.a();
        for (Double number : list) {
            // Double.equals matches only another Double of the same value, so an expected Integer
            // 3 never equals 3.0.
            if (!number.equals(expectedValue) && aggregation.equals("all_of")) {
                return false;
            }

            if (number.equals(expectedValue) && (aggregation.equals("any_of") || negate)) {
                return true;
            }
        }

        return aggregation.equals("all_of");
    }

    public boolean isGreaterThan(T values, T limit, String aggregation, boolean negate) {
        ArrayList<Double> list = (ArrayList) values.a();
        Object limitValue = limit.a();
        for (Double number : list) {
            // A value equal to the limit fails here, so the test is strictly greater than.
            if (number <= (Double) limitValue && aggregation.equals("all_of")) {
                return false;
            }

            if (number > (Double) limitValue && (aggregation.equals("any_of") || negate)) {
                return true;
            }
        }

        return aggregation.equals("all_of");
    }

    public boolean containsAny(T values, T others, String aggregation, boolean negate) {
        ArrayList<Double> list = (ArrayList) values.a();
        ArrayList otherList = (ArrayList) others.a();
        if(aggregation.equals("all_of")) {
            // Every element of the first list must appear in the second; the flag is not consulted
            // in this branch.
            return otherList.containsAll(list);
        }

        if (aggregation.equals("any_of") || negate) {
            for (Double number : list) {
                if (otherList.contains(number)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isLessThan(T values, T limit, String aggregation, boolean negate) {
        ArrayList<Double> list = (ArrayList) values.a();
        Object limitValue = limit.a();
        for (Double number : list) {
            // A value equal to the limit fails here, so the test is strictly less than.
            if (number >= (Double) limitValue && aggregation.equals("all_of")) {
                return false;
            }

            if (number < (Double) limitValue && (aggregation.equals("any_of") || negate)) {
                return true;
            }
        }

        return aggregation.equals("all_of");
    }
}
