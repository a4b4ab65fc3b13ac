package de.weldaro.ixvilin.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.util.List;

import app.milezo.color.PhaenologyColors;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.shared.graphs.WarningEntryGraph;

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
     * The rest of a warning row that has no room for more full icons: the type icons of the
     * remaining warnings side by side, small and in their level colours, without texts.
     */
    public static View inflateWarningIcons(List<WarningEntryGraph> warnings, LinearLayout parent) {
        Context context = parent.getContext();
        LinearLayout icons = new LinearLayout(context);
        icons.setOrientation(LinearLayout.HORIZONTAL);
        int size = Math.round(16 * context.getResources().getDisplayMetrics().density);
        for (WarningEntryGraph warning : warnings) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(getTypeIconRes(warning.getType(), context.getResources()));
            icon.setColorFilter(PhaenologyColors.getCategoryColor(warning.getLevel(), context));
            icons.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
        return icons;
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
