/*
 * Applies a string test (contains, ends with, equals, starts with, or shared membership) across a
 * list of Strings read through a() on the first argument. The aggregation rules match the numeric
 * list checks: under "all_of" one failure returns false and a finished loop returns true, and
 * under "any_of" the first match returns true. An empty list gives true only for "all_of".
 */
package app.conditions;

import com.moengage.datatype.b_2;

import java.util.ArrayList;

// aggregation is "all_of" or "any_of"; with the flag set, a single match is enough as with "any_of"
public class StringListCondition<T extends b_2> extends BaseCondition {
    public boolean containsValue(T array, T value, String aggregation, boolean negate) {
        ArrayList<String> lhsList = (ArrayList) array.a();
        Object lhsValue = value.a();
        for (String lhsString : lhsList) {
            // The second argument's a() result is matched through toString, so it must be non-null
            // whenever the list has elements.
            if (!lhsString.contains(lhsValue.toString()) && "all_of".equals(aggregation)) {
                return false;
            }

            if (lhsString.contains(lhsValue.toString()) && ("any_of".equals(aggregation) || negate)) {
                return true;
            }
        }

        return "all_of".equals(aggregation);
    }

    public boolean endsWithValue(T array, T value, String aggregation, boolean negate) {
        ArrayList<String> lhsList = (ArrayList) array.a();
        Object lhsValue = value.a();
        for (String lhsString : lhsList) {
            if (!lhsString.endsWith(lhsValue.toString()) && "all_of".equals(aggregation)) {
                return false;
            }

            if (lhsString.endsWith(lhsValue.toString()) && ("any_of".equals(aggregation) || negate)) {
                return true;
            }
        }

        return "all_of".equals(aggregation);
    }

    public boolean equalsValue(T array, T value, String aggregation, boolean negate) {
        ArrayList<String> lhsList = (ArrayList) array.a();
        Object lhsValue = value.a();
        for (String lhsString : lhsList) {
            // Unlike the other checks, equality compares against the raw object, so a non-String
            // expected value matches no element.
            if (!lhsString.equals(lhsValue) && "all_of".equals(aggregation)) {
                return false;
            }

            if (lhsString.equals(lhsValue) && ("any_of".equals(aggregation) || negate)) {
                return true;
            }
        }

        return "all_of".equals(aggregation);
    }

    public boolean containsAnyValue(T list1, T list2, String operator, boolean flag) {
        ArrayList<String> arrList1 = (ArrayList) list1.a();
        ArrayList<String> arrList2 = (ArrayList) list2.a();
        // Every string of the first list must appear in the second; the flag only counts in the
        // branch below.
        if("all_of".equals(operator)) {
            return arrList2.containsAll(arrList1);
        } else if ("any_of".equals(operator) || flag) {
            // Returns on the first string both lists share; with neither "any_of" nor the flag,
            // the method falls through to false.
            for (String value : arrList1) {
                if (arrList2.contains(value)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean startsWithValue(T array, T value, String aggregation, boolean negate) {
        ArrayList<String> lhsList = (ArrayList) array.a();
        Object lhsValue = value.a();
        for (String lhsString : lhsList) {
            if (!lhsString.startsWith(lhsValue.toString()) && "all_of".equals(aggregation)) {
                return false;
            }

            if (lhsString.startsWith(lhsValue.toString()) && ("any_of".equals(aggregation) || negate)) {
                return true;
            }
        }

        return "all_of".equals(aggregation);
    }
}
