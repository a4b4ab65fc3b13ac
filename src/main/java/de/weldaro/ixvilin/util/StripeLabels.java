package de.weldaro.ixvilin.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.drawables.DrawableListDrawable;
import app.drawables.TextDrawable;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.shared.graphs.StationWarning;

/**
 * The time labels of a warning stripe (WarnMosStripe): one slot per hour from the start of the
 * station's warning forecast, in Berlin time. Above the stripe the short weekday stands at noon,
 * below it the hour at every sixth hour, where the stripe draws its separators.
 */
public final class StripeLabels {

    private StripeLabels() {
    }

    public static void addTopLabels(View stripe, StationWarning stationData, int hours, Context context) {
        SimpleDateFormat weekday = new SimpleDateFormat("EE", LocaleProvider.getLocale(context));
        weekday.setTimeZone(DateFormatter.berlinTimeZone);
        Calendar cal = start(stationData, context);
        Drawable[] labels = new Drawable[Math.max(hours, 0)];
        for (int i = 0; i < labels.length; i++) {
            if (cal.get(Calendar.HOUR_OF_DAY) == 12) {
                // Dots are dropped, as some locales end the short weekday with one.
                labels[i] = label(context, weekday.format(cal.getTime()).replace(".", ""), true);
            }
            cal.add(Calendar.HOUR_OF_DAY, 1);
        }
        addRow(stripe, labels, 0, context);
    }

    public static void addBottomLabels(View stripe, StationWarning stationData, int hours, Context context) {
        Calendar cal = start(stationData, context);
        Drawable[] labels = new Drawable[Math.max(hours, 0)];
        for (int i = 0; i < labels.length; i++) {
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            if (hour % 6 == 0) {
                labels[i] = label(context, String.valueOf(hour), false);
            }
            cal.add(Calendar.HOUR_OF_DAY, 1);
        }
        addRow(stripe, labels, -1, context);
    }

    private static Calendar start(StationWarning stationData, Context context) {
        Calendar cal = Calendar.getInstance(DateFormatter.berlinTimeZone, LocaleProvider.getLocale(context));
        cal.setTimeInMillis(stationData.getWarningForecast().getStart());
        return cal;
    }

    private static TextDrawable label(Context context, String text, boolean bold) {
        TextDrawable drawable = new TextDrawable(context.getResources(), text);
        drawable.setTextAlign(Paint.Align.CENTER);
        drawable.setTextColor(ThemeUtil.resolveColorAttr(context, R.attr.primaryTextColor));
        drawable.setTextSize(10f);
        drawable.setBold(bold);
        return drawable;
    }

    /** Only a stripe inflated as a group gets label rows; index -1 adds the row at the end. */
    private static void addRow(View stripe, Drawable[] labels, int index, Context context) {
        if (!(stripe instanceof ViewGroup)) {
            return;
        }
        View row = new View(context);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DimensionUtil.dpToPx(context.getResources(), 14)));
        ViewUtils.setBackground(row, new DrawableListDrawable(labels));
        ((ViewGroup) stripe).addView(row, index);
    }
}
