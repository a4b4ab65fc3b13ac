package de.weldaro.ixvilin.util;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import de.weldaro.ixvilin.shared.graphs.WarningEntryGraph;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.util.List;

import de.weldaro.ixvilin.R;

/**
 * Icons of a warning type (the index into the warning type arrays): the type icon shown beside a
 * warning, the badge of the type tabs, the notification's small icon and the pattern drawable of
 * the warning stripes. A type without an icon of its own gets the general warning icon.
 */
public final class WarningWidgetHelper {

    private WarningWidgetHelper() {
    }

    @SuppressLint("Recycle")
    private static int iconOf(int type, Resources resources, int fallback) {
        TypedArray icons = resources.obtainTypedArray(R.array.push_warning_type_icons);
        try {
            int res = type >= 0 && type < icons.length() ? icons.getResourceId(type, 0) : 0;
            return res != 0 ? res : fallback;
        } finally {
            icons.recycle();
        }
    }

    public static int getTypeIconRes(int type, Resources resources) {
        return iconOf(type, resources, R.drawable.ic_warning_triangle);
    }

    public static int getBadgeIconRes(int type, Resources resources) {
        return iconOf(type, resources, R.drawable.ic_warning);
    }

    /** The notification's small icon for a warning of this type. */
    public static int getSpecialIconRes(int type, Resources resources) {
        return iconOf(type, resources, R.drawable.ic_warning);
    }

    public static Drawable getLevelDrawable(int type, Resources resources) {
        return ResourcesCompat.getDrawable(resources, getTypeIconRes(type, resources), null);
    }

    /**
     * Fills the warning row of a widget's RemoteViews (R.id.widget_warning_icons): one type icon a
     * warning, drawn in the widget's text colour (colorRes).
     */
    public static void updateWidget(Context context, List<WarningEntryGraph> warnings, RemoteViews views, int colorRes) {
        views.removeAllViews(R.id.widget_warning_icons);
        int color = ContextCompat.getColor(context, colorRes);
        for (WarningEntryGraph warning : warnings) {
            RemoteViews icon = new RemoteViews(context.getPackageName(), R.layout.widget_longterm_forecast_warning);
            icon.setImageViewResource(R.id.widget_longterm_forecast_warning_icon, getTypeIconRes(warning.getType(), context.getResources()));
            icon.setInt(R.id.widget_longterm_forecast_warning_icon, "setColorFilter", color);
            views.addView(R.id.widget_warning_icons, icon);
        }
    }
}
