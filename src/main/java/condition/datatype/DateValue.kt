/*
 * Resolves a string to a local date-time in the system time zone, then compares it with bounds.
 * Every comparison calls getValue again, and relative values stay anchored to currentTime, which
 * defaults to the instant of construction.
 */
package condition.datatype

import com.moengage.condition.evaluator.internal.model.ValueType
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

internal class DateValue(
    private val value: String,
    private val type: ValueType,
    private val currentTime: Instant = Clock.System.now()
) : DataType<LocalDateTime> {
    /**
     * Compares calendar dates only, so a value on the same day as the bound gives false.
     */
    fun isAfter(lowerRange: LocalDateTime): Boolean {
        return this.getValue().date > lowerRange.date
    }

    fun isBefore(upperRange: LocalDateTime): Boolean {
        return this.getValue().date < upperRange.date
    }

    /**
     * Resolves [value] in the system time zone: a number of days before or after [currentTime],
     * or an absolute instant.
     */
    override fun getValue(): LocalDateTime = when (type) {
        // Shifts by calendar days in that zone, so "3" gives three days before currentTime at the
        // same clock time, and non-integer text throws.
        ValueType.PAST ->
            currentTime
                .minus(value.toInt(), DateTimeUnit.DAY, TimeZone.currentSystemDefault())
                .toLocalDateTime(TimeZone.currentSystemDefault())
        ValueType.FUTURE ->
            currentTime
                .plus(value.toInt(), DateTimeUnit.DAY, TimeZone.currentSystemDefault())
                .toLocalDateTime(TimeZone.currentSystemDefault())
        ValueType.ABSOLUTE ->
            Instant.parse(value).toLocalDateTime(TimeZone.currentSystemDefault())
    }

    fun isBetween(lowerRange: LocalDateTime, upperRange: LocalDateTime): Boolean {
        // The lower date is inclusive and the upper date exclusive: with bounds on the 10th and
        // 12th, the 10th and 11th match but the 12th does not.
        return this.isSameDate(lowerRange) || (this.isAfter(lowerRange) && this.isBefore(upperRange))
    }

    override fun isEqual(expected: LocalDateTime): Boolean {
        return getValue().compareTo(expected) == 0
    }

    fun isSameDate(expected: LocalDateTime): Boolean {
        return getValue().date == expected.date
    }
}
