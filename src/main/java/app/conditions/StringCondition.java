/*
 * String tests read the subject through a() and the operand through getValue(). contains2,
 * endsWith2 and startsWith2 are case-sensitive, and isEmpty2 treats null or whitespace-only text
 * such as "  " as empty.
 */
package app.conditions;

import com.moengage.datatype.b_2;

public class StringCondition<T extends Comparable<T> & b_2<String>> extends BaseCondition {
    public boolean contains2(T value, T other) {
        return ((String)value.a()).contains((String)other.getValue());
    }

    public boolean isEmpty2(T value) {
        String text = (String)value.a();
        return text == null || text.trim().isEmpty();
    }

    public boolean endsWith2(T value, T other) {
        return ((String)value.a()).endsWith((String)other.getValue());
    }

    public boolean startsWith2(T value, T other) {
        return ((String)value.a()).startsWith((String)other.getValue());
    }
}
