package com.moengage.datatype;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * A date value of the condition evaluator: epoch milliseconds as a Double, given either as a
 * number or as a "yyyy-MM-dd'T'HH:mm:ss" timestamp in the zone (the default zone when null).
 * Only absolute values are read, as the callers pass them.
 */
public class c_2 implements b_2<Double>, Comparable<c_2> {
    private final Double value;

    public c_2(Object value, String valueType, String operator, TimeZone timeZone) {
        if (value instanceof Number) {
            this.value = ((Number) value).doubleValue();
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        if (timeZone != null) {
            format.setTimeZone(timeZone);
        }
        try {
            this.value = (double) format.parse(value.toString()).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public Object a() {
        return value;
    }

    @Override
    public Double getValue() {
        return value;
    }

    @Override
    public int compareTo(c_2 other) {
        return value.compareTo(other.getValue());
    }
}
