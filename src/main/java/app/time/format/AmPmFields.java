/*
 * Declares get and set pairs for hour, AM/PM marker, minute, second, day and UTC offset; every one
 * uses a boxed or object type, so null can stand for an unset value.
 */
package app.time.format;

import kotlinx.datetime.format.AmPmMarker;
import kotlinx.datetime.UtcOffset;

public interface AmPmFields {
   void setHour(Integer value);

   void setAmPm(AmPmMarker value);

   AmPmMarker getAmPm();

   void setMinute(Integer value);

   Integer getHour();

   void setSecond(Integer value);

   UtcOffset getOffset();

   Integer getMinute();

   void setDay(Integer value);

   Integer getSecond();

   Integer getDay();

   void setOffset(UtcOffset value);
}
