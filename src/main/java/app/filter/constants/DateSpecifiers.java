/*
 * Names of calendar or clock parts, from time of day up to date within the year.
 */
package app.filter.constants;

public interface DateSpecifiers {
    String timeOfTheDay = "time_of_the_day";
    String dayOfTheWeek = "day_of_the_week";
    String dayOfTheMonth = "day_of_the_month";
    String monthOfTheYear = "month_of_the_year";
    String dateMonthOfTheYear = "date_month_of_the_year";
}
