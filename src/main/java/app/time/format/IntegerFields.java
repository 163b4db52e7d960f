/*
 * Declares nullable Integer get and set pairs for year, month, day of week and day of year.
 */
package app.time.format;

public interface IntegerFields {
   void setYear(Integer value);

   Integer getYear();

   void setMonth(Integer value);

   Integer getMonth();

   void setDayOfWeek(Integer value);

   Integer getDayOfWeek();

   Integer getDayOfYear();

   void setDayOfYear(Integer value);
}
