/*
 * Declares nullable Integer get and set pairs for padded hour, minute and second, plus a nullable
 * Boolean padded flag.
 */
package app.time.format;

public interface PaddingFields {
   void setPaddedHour(Integer value);

   void setPaddedMinute(Integer value);

   Integer getPaddedHour();

   Integer getPaddedMinute();

   Integer getPaddedSecond();

   Boolean isPadded();

   void setPadded(Boolean value);

   void setPaddedSecond(Integer value);
}
