/*
 * Date tests built on OrderedCondition's ordering: isAfter and isBefore map to greater-than and
 * less-than. The window checks call isBetween with one bound made as a c_2 from a formatted
 * timestamp, "absolute", the check's name and the stored time zone, which may be null.
 */
package app.conditions;

import com.moengage.datatype.b_2;
import com.moengage.datatype.c_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateCondition<T extends Comparable<T> & b_2<Double>> extends OrderedCondition {
    private TimeZone timeZone;

    public DateCondition(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    private Object formatDate(Date date) {
        // A new formatter is built on each call; with no time zone set, the JVM default zone
        // applies.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        if (this.timeZone != null) {
            format.setTimeZone(this.timeZone);
        }

        return format.format(date);
    }

    // formats the value shifted by one day (8.64E7 milliseconds)
    private Object formatValueAsDate(T val) {
        return this.formatDate(new Date((long)(((Double) val.getValue()) + 8.64E7D)));
    }

    public boolean isAfter(T value, T other) {
        return this.isGreaterThan(value, other);
    }

    public boolean isBefore(T value, T other) {
        return this.isLessThan(value, other);
    }

    public boolean isInTheLast(T value, T other) {
        Object now = this.formatDate(new Date());
        // other is the lower bound and the bound built from now is the upper.
        return this.isBetween(value, other, (T) new c_2(now, "absolute", "inTheLast", this.timeZone));
    }

    public boolean isInTheNext(T value, T other) {
        Object now = this.formatDate(new Date());
        // The reverse of isInTheLast: now gives the lower bound and other the upper.
        return this.isBetween(value, (T) new c_2(now, "absolute", "inTheNext", this.timeZone), other);
    }

    public boolean isOn(T value, T other) {
        Object formatted = this.formatValueAsDate(other);
        // other is the lower bound and its timestamp one day later the upper; other at 0.0 gives
        // an upper bound built from 86,400,000 ms.
        return this.isBetween(value, other, (T) new c_2(formatted, "absolute", "on", this.timeZone));
    }
}
