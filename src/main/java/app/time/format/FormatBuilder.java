/*
 * Defines a family of builder interfaces for date-time formats, all rooted in adding literal text.
 * NumericBuilder adds sign style and padding setters for day, minute and second. TextBuilder adds
 * a text modifier and text paddings. PaddedFormatBuilder adds a parser, an offset formatter, a
 * zone offset and hour, month and year padding. CombinedBuilder joins the padded and numeric
 * builders, and FullBuilder joins those with text. Each nested defaults class holds static helpers
 * that set one padding to Padding.ZERO on the builder they are given.
 */
package app.time.format;

import java.time.format.SignStyle;

import kotlinx.datetime.format.DateTimeComponents;
import kotlinx.datetime.format.Padding;

public interface FormatBuilder {
   void literal(String text);

   /**
    * CombinedBuilder adds no members of its own; it only unites the two interfaces.
    */
   public interface CombinedBuilder extends PaddedFormatBuilder, NumericBuilder {
   }

   public interface NumericBuilder extends FormatBuilder {
      void setSignStyle(SignStyle style);

      void setSecondPadding(Padding padding);

      void setMinutePadding(Padding padding);

      void setDayOfMonthPadding(Padding padding);

      /**
       * Unlike the per-field padding setters, this one takes no argument.
       */
      void setPaddingDisabled();

      public static final class NumericDefaults {
         public static void setDefaultSecondPadding(NumericBuilder builder) {
            builder.setSecondPadding(Padding.ZERO);
         }

         public static void setDefaultDayPadding(NumericBuilder builder) {
            builder.setDayOfMonthPadding(Padding.ZERO);
         }

         public static void setDefaultMinutePadding(NumericBuilder builder) {
            builder.setMinutePadding(Padding.ZERO);
         }
      }
   }

   public interface TextBuilder extends FormatBuilder {
      void setTextModifier(OffsetModifier modifier);

      void setTextPadding(Padding padding);

      void setTextPaddingShort(Padding padding);

      void setTextPaddingLong(Padding padding);

      public static final class TextDefaults {
         public static void setDefaultTextPaddingShort(TextBuilder builder) {
            builder.setTextPaddingShort(Padding.ZERO);
         }

         public static void setDefaultTextPadding(TextBuilder builder) {
            builder.setTextPadding(Padding.ZERO);
         }
      }
   }

   public interface PaddedFormatBuilder extends FormatBuilder {
      void setParser(Parser<DateTimeComponents> parser);

      void setOffsetFormatter(OffsetFormatter formatter);

      void setZoneOffset(OffsetValue offset);

      void setHourPadding(Padding padding);

      void setMonthPadding(Padding padding);

      void setYearPadding(Padding padding);

      public static final class PaddingDefaults {
         /**
          * Despite its general name, this helper sets only the hour padding.
          */
         public static void setDefaultPadding(PaddedFormatBuilder builder) {
            builder.setHourPadding(Padding.ZERO);
         }
      }
   }

   public interface FullBuilder extends CombinedBuilder, TextBuilder {
   }
}
