/*
 * Exposes the seven DayOfWeek constants, Monday first, as a Kotlin EnumEntries list.
 */
package time;

import java.time.DayOfWeek;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public final class DaysOfWeek {
    public static final EnumEntries daysOfWeek = EnumEntriesKt.enumEntries(DayOfWeek.values());
}
