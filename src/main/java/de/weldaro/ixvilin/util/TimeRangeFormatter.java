/*
 * Builds the localized validity text of a warning from its start and end times in epoch
 * milliseconds, and returns null when there is no start.
 */
package de.weldaro.ixvilin.util;

import android.content.Context;

import de.weldaro.ixvilin.R;

import java.text.SimpleDateFormat;

public final class TimeRangeFormatter {
    public static String formatTimeRange(Context context,
                                         long start,
                                         long end,
                                         SimpleDateFormat dayHour,
                                         SimpleDateFormat hour,
                                         DateFormatter settings,
                                         int valid,
                                         boolean isFromToday) {
        // A start of 0 means no known time; the method then returns null, and the caller in
        // WarningGraphLayoutBuilder hides the text.
        if (start != 0) {
            String stringStart = dayHour.format(start);
            if(isFromToday){
                // With isFromToday, ".," becomes ",". For example, an abbreviated day ending in a
                // period such as "Mo., 14:00" becomes "Mo, 14:00".
                stringStart = stringStart.replace(".,", ",");
            }
            // An end of 0 means the warning has no end, so only the start is shown through
            // R.string.validFrom, and the valid resource is ignored.
            if (end == 0) {
                return context.getString(R.string.validFrom, stringStart);
            } else {
                // If settings finds both times on the same day, the end shows only the hour
                // format; otherwise the end repeats the day.
                if (settings.isSameDay(start, end))
                    return context.getString(valid, stringStart, isFromToday ? hour.format(end).replace(".,", ",") : hour.format(end));
                else
                    return context.getString(valid, stringStart, isFromToday ? dayHour.format(end).replace(".,", ",") : dayHour.format(end));
            }
        }
        return null;
    }
}
