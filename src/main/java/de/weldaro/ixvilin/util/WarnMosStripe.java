/*
 * Builds the horizontal stripe views that show hourly station data: warnings, pollen, TBI and UV.
 * Each create method inflates a layout and fills an array of per-slot drawables, one per hour or
 * time step. It often layers a second array of separator lines on top, then sets the result as the
 * strip's background through `ViewUtils`. Values on a 0..100 scale are mapped onto color palettes
 * by `getGradientColors`. Those palettes are cached in static fields and rebuilt after the
 * dark-mode state changes. `createWarningStripe` also looks up, for each hour, the warning graph
 * that covers it and draws that graph over the forecast gradient.
 */
package de.weldaro.ixvilin.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.milezo.color.ColorInterpolator;
import app.milezo.color.PhaenologyColors;
import app.drawables.BorderDrawable;
import app.drawables.CenteredBitmapDrawable;
import app.drawables.DrawableListDrawable;
import app.drawables.SideLineDrawable;
import app.drawables.TiledDrawable;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.pollen.PollenType;
import de.weldaro.ixvilin.shared.graphs.StationWarning;
import de.weldaro.ixvilin.shared.graphs.WarningEntryGraph;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Helfer für das Anzeigen von Streifen für WarnMOS-Daten
 */
public class WarnMosStripe {

    /**
     * The dark-mode state the cached palettes were built for. It is compared on each palette
     * access and flipped when the theme no longer matches.
     */
    private static boolean darkMode = false;
    /**
     * The palettes are built lazily on first use and kept until the theme changes. Each array runs
     * from the color for the lowest value to the color for the highest, as read by
     * `getGradientColors`.
     */
    private static int[] standardColors;
    private static int[] forecastColors;
    private static int[] heatColors;
    private static int[] uvColors;
    /**
     * These are fixed ARGB constants that need no context, so `invalidateCacheIfThemeChanged` does
     * not clear this array.
     */
    private static int[] tbiColors;
    /**
     * Indexed by the UV value, clamped to 0..11 in `createUviStripe`. Entries 0 and 1 share the
     * same cloudy icon.
     */
    private static final int[] uvIcons = new int[]{
            R.drawable.ic_cloudy_24,
            R.drawable.ic_cloudy_24,
            R.drawable.ic_uvi0,
            R.drawable.ic_uvi1,
            R.drawable.ic_uvi2,
            R.drawable.ic_uvi3,
            R.drawable.ic_uvi4,
            R.drawable.ic_uvi5,
            R.drawable.ic_uvi6,
            R.drawable.ic_uvi7,
            R.drawable.ic_uvi8,
            R.drawable.ic_uvi9,
    };

    /**
     * Drops the theme-dependent palettes when the current dark-mode state differs from the cached
     * one, so the next getter rebuilds them with the new theme's colors.
     */
    private static void invalidateCacheIfThemeChanged(Context context) {
        if (darkMode != ThemeUtil.isDarkMode(context)) {
            // A boolean has only two states, so negating it sets it to the value `ThemeUtil` just
            // reported.
            darkMode = !darkMode;
            standardColors = null;
            forecastColors = null;
            heatColors = null;
            uvColors = null;
        }
    }

    /**
     * Turns two values on a 0..100 scale into two or three opaque color stops for a left-to-right
     * `GradientDrawable`. 0 maps to the first palette entry, and any value whose scaled position
     * reaches the last index maps to the last entry.
     */
    public static int[] getGradientColors(Context context, int from, int to, Type type) {
        // no data:
        if(from == 0x7FFF || to == 0x7FFF) {
            // Two fully transparent stops, so a slot with missing data at either end draws no
            // color.
            return new int[] {0, 0};
        }

        // palette selection:
        int[] colors;
        // `TBI` uses the fixed palette. `STANDARD` and any other value fall to the default
        // standard palette.
        switch(type) {
            case HEAT:
                colors = getHeatColors(context);
                break;
            case UV:
                colors = getUvColors(context);
                break;
            case TBI:
                colors = getTbiColors();
                break;
            case FORECAST:
                colors = getForecastColors(context);
                break;
            default:
                colors = getStandardColors(context);
                break;
        }

        // values are percentages of the palette length
        float posFrom = Math.max(0f, Math.min(colors.length - 1, (from * 1f) / 100f * colors.length));
        int posFromLow = (int) Math.floor(posFrom);
        int posFromHigh = (int) Math.ceil(posFrom);
        // The fractional part weights the blend between the two neighbouring palette entries. On a
        // whole-number position both indexes are equal, so the entry itself results. The OR forces
        // full alpha.
        int colorFrom = ColorInterpolator.getInstance().blend(posFrom - posFromLow, colors[posFromLow], colors[posFromHigh]) | 0xff000000;

        float posTo = Math.max(0f, Math.min(colors.length - 1, (to * 1f) / 100f * colors.length));
        int posToLow = (int) Math.floor(posTo);
        int posToHigh = (int) Math.ceil(posTo);
        int colorTo = ColorInterpolator.getInstance().blend(posTo - posToLow, colors[posToLow], colors[posToHigh]) | 0xff000000;

        // When the two positions lie more than one palette step apart, a middle stop is added so
        // the gradient passes through the intermediate color. For example, positions 2.5 and 4
        // give a middle of 3.25, a blend of entries 3 and 4 weighted 0.25.
        if (Math.abs(posFrom - posTo) > 1) {
            float posMiddle = (posFrom + posTo) / 2;
            int posMiddleLow = (int) Math.floor(posMiddle);
            int posMiddleHigh = (int) Math.ceil(posMiddle);
            int colorMiddle = ColorInterpolator.getInstance().blend(posMiddle - posMiddleLow, colors[posMiddleLow], colors[posMiddleHigh]) | 0xff000000;
            return new int[] {
                    colorFrom,
                    colorMiddle,
                    colorTo
            };
        } else {
            return new int[] {
                    colorFrom,
                    colorTo
            };
        }
    }

    /**
     * Builds the gradient for slot `idx` from its own value to the next one, so neighbouring slots
     * join without a color jump.
     */
    public static int[] getGradientColorsAt(Context context, List<Integer> warnMosData, int idx, Type type) {
        // The last slot pairs with itself, which gives a flat color instead of reading past the
        // end.
        int nextIdx = idx != warnMosData.size() - 1 ? idx + 1 : idx;
        return getGradientColors(context, warnMosData.get(idx), warnMosData.get(nextIdx), type);
    }

    /**
     * Returns the graph of the given type with the greatest end time, or null if none matches. On
     * equal end times the earlier list entry is kept.
     */
    public static WarningEntryGraph findLatestGraph(ArrayList<WarningEntryGraph> warnings, int warnType) {
        WarningEntryGraph latest = null;
        for (WarningEntryGraph graph : warnings) {
            if (graph.getType() == warnType) {
                if (latest == null || latest.getEnd() < graph.getEnd()) {
                    latest = graph;
                }
            }
        }
        return latest;
    }

    /**
     * Finds a graph of the given type that overlaps the hour starting at `t`: it starts before `t
     * + 1h` and ends after `t`.
     */
    public static WarningEntryGraph findActiveGraph(ArrayList<WarningEntryGraph> warnings, int warnType, long t) {
        WarningEntryGraph active = null;
        for (WarningEntryGraph w : warnings) {
            if (w.getType() == warnType &&
                    (w.getStart() < t + 3600 * 1000L &&
                            t < w.getEnd())) {
                // Among overlapping graphs, the one with the largest `GraphUtils.graphScale` wins.
                // On ties the earlier list entry stays.
                if (active == null || GraphUtils.graphScale(w) > GraphUtils.graphScale(active)) {
                    active = w;
                }
            }
        }
        return active;
    }

    /**
     * Pollenstreifen erzeugen
     *
     * @return null wenn keine Daten vorhanden sind
     */
    public static View createPollenStripe(
            StationWarning stationData,
            ViewGroup container,
            int hours,
            PollenType pollenType
    ) {
        // `Locale.ROOT` keeps the lowercase key independent of the device language, for example
        // under Turkish case rules.
        String key = pollenType.name().toLowerCase(Locale.ROOT);

        // Returns null if the pollen block, its map or the series for this type is missing, so
        // callers must handle that case.
        if (stationData.getPollen() == null || stationData.getPollen().getData().isEmpty() || stationData.getPollen().getData().get(key) == null) {
            // keine Daten:
            return null;
        }
        Resources resources = container.getResources();
        Context context = container.getContext();
        View v = LayoutInflater.from(container.getContext()).inflate(R.layout.item_warnstripe, container, false);

        TextView title = v.findViewById(R.id.title);
        ImageView icon = v.findViewById(R.id.icon);

        title.setText(pollenType.getTitleRes());
        icon.setImageResource(pollenType.getIconRes());

        // One density-independent pixel in real pixels, used to size insets and strokes.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, resources.getDisplayMetrics());

        // A zero-filled list with the same length as the source series, which the loop below
        // overwrites entry by entry.
        @SuppressWarnings("unchecked")
        ArrayList<Integer> pollen = new ArrayList<>(Collections.nCopies(stationData.getPollen().getData().get(key).size(), 0));

        for (int i = 0; i < pollen.size(); i++) {
            Integer integer = stationData.getPollen().getData().get(key).get(i);
            // fails on missing values
            integer.intValue();
            pollen.set(i, integer);
        }

        View pollenStripe = v.findViewById(R.id.strip);

        // One colored cell per requested hour. Hours past the end of the data get the color
        // `getPollenColor` returns for the 0x7fff no-data value.
        Drawable[] drawables = new Drawable[hours];
        for (int i = 0; i < hours; i++) {
            int color;
            if (i<pollen.size()) {
                color = PhaenologyColors.getPollenColor(pollen.get(i), context);
            } else {
                color = PhaenologyColors.getPollenColor(0x7fff, context);
            }
            drawables[i] = new ColorDrawable(PhaenologyColors.tint(color));
        }

        // Index 0 is never filled, so no separator is drawn at the left edge. A line is placed
        // only between hours.
        Drawable[] separators = new Drawable[hours];
        int sepColor = ThemeUtil.resolveColorAttr(context, R.attr.colorControlNormal);
        for (int i = 1; i < hours; i++) {
            SideLineDrawable drawable = new SideLineDrawable();

            drawable.setInset((int) (px * 2));
            drawable.setStrokeWidth(px * 1);
            drawable.setColor(sepColor);

            separators[i] = drawable;
        }
        DrawableListDrawable listDrawable = new DrawableListDrawable(drawables);
        DrawableListDrawable separatorDrawable = new DrawableListDrawable(separators);

        // set it!
        ViewUtils.setBackground(pollenStripe, new LayerDrawable(new Drawable[]{listDrawable, separatorDrawable}));

        return v;
    }

    public enum Type {
        STANDARD, FORECAST, HEAT, UV, TBI;

        /**
         * Only 8 and 9 get their own palettes. Every other warning type uses `STANDARD`.
         */
        public static Type fromWarnType(int warnType) {
            switch (warnType) {
                case 8:
                    return HEAT;
                case 9:
                    return UV;
                default:
                    return STANDARD;
            }
        }
    }

    /**
     * TBI-Streifen erzeugen.
     */
    public static View createTbiStripe(StationWarning stationData, ViewGroup container, int hours) {
        Resources resources = container.getResources();
        Context context = container.getContext();
        View v = LayoutInflater.from(container.getContext()).inflate(R.layout.item_warnstripe_preview, container, false);

        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, resources.getDisplayMetrics());

        @SuppressWarnings("unchecked")
        ArrayList<Integer> tbis = new ArrayList<>(Collections.nCopies(stationData.getTbi().getData().get("tbi").size(), 0));

        for (int i = 0; i < tbis.size(); i++) {
            Integer intVal = stationData.getTbi().getData().get("tbi").get(i);
            // The 0x7fff no-data value is kept unchanged so `getGradientColors` still recognises
            // it. Other values on a 0..9 scale become percentages by integer division: 4 becomes
            // 44, and 9 becomes 100, the last TBI color.
            if(intVal == 0x7fff) {
                tbis.set(i, intVal);
            } else {
                tbis.set(i, (100 * intVal / 9));
            }
        }

        // one drawable per time step
        int datapoints = (int) (hours / (stationData.getTbi().getTimeStep() / 3600_000L));

        View strip = v.findViewById(R.id.strip);

        Drawable[] drawables = new Drawable[datapoints];
        for (int i = 0; i < datapoints; i++) {
            // Slots are filled only below `tbis.size() - 1`. The last data point and any slots
            // beyond the data stay null.
            if (i < tbis.size() - 1) {
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        getGradientColorsAt(context, tbis, i, Type.TBI));
                drawables[i] = gradientDrawable;
            }
        }

        // Separators are laid out per hour rather than per data point. A line marks each local
        // hour divisible by 6, counted from the TBI start in the Berlin time zone.
        Drawable[] separators = new Drawable[hours];
        Calendar cal = Calendar.getInstance(DateFormatter.berlinTimeZone, LocaleProvider.getLocale(context));
        cal.setTimeInMillis(stationData.getTbi().getStart());
        for (int i = 0; i < hours; i++) {
            if (cal.get(Calendar.HOUR_OF_DAY) % 6 == 0) {
                SideLineDrawable drawable = new SideLineDrawable();

                drawable.setInset((int) (px * 2));
                drawable.setStrokeWidth(px * 0.75f);
                drawable.setColor(0x99_ffffff);

                separators[i] = drawable;
            }
            cal.add(Calendar.HOUR, 1);
        }
        DrawableListDrawable listDrawable = new DrawableListDrawable(drawables);
        DrawableListDrawable separatorDrawable = new DrawableListDrawable(separators);
        ViewUtils.setBackground(strip, new LayerDrawable(new Drawable[]{listDrawable, separatorDrawable}));

        // The labels are added after the background is set. They are built from the same station
        // data and hour count.
        StripeLabels.addTopLabels(v, stationData, hours, context);
        StripeLabels.addBottomLabels(v, stationData, hours, context);

        return v;
    }

    /**
     * UVI-Streifen erzeugen.
     */
    public static View createUviStripe(StationWarning stationData, ViewGroup container, int hours) {
        Context context = container.getContext();
        DateFormatter df = DateFormatter.getInstance();
        View v = LayoutInflater.from(context).inflate(R.layout.item_warnstripe_uvi, container, false);

        ArrayList<Integer> uvis;
        // Without a "uvi" series, a zero-filled list is used, sized from the list returned by
        // `IntListMaxima.maxOfStringMapValues`.
        if (stationData.getUvi().getData().containsKey("uvi")) {
            uvis = stationData.getUvi().getData().get("uvi");
        } else {
            List<Integer> empty = Collections.nCopies(IntListMaxima.maxOfStringMapValues(stationData.getUvi().getData()).size(), 0);
            uvis = new ArrayList<>(empty);
        }

        View strip = v.findViewById(R.id.strip);

        // Moves the calendar to hour 0 of the start day, leaving minutes and seconds as they were.
        // The walk below therefore begins at local midnight.
        Calendar cal = Calendar.getInstance(DateFormatter.berlinTimeZone, LocaleProvider.getLocale(context));
        cal.setTimeInMillis(stationData.getTbi().getStart());
        cal.set(Calendar.HOUR_OF_DAY, 0);

        // The number of whole hours between that midnight and the start. For example, a start at
        // 07:00 gives 7.
        int leadingHours = (int) ((stationData.getTbi().getStart() - cal.getTimeInMillis()) / 3600_000L);

        // The slot array covers the leading hours plus the requested hours, so noon of the first
        // day is reachable even when the start is after 12:00.
        Drawable[] drawables = new Drawable[hours + leadingHours];
        int drawableIndex = 0;

        for (int h = 0; h < hours + leadingHours; h++) {
            // one icon per day, placed at noon
            if (cal.get(Calendar.HOUR_OF_DAY) == 12 && drawableIndex < uvis.size() &&
                    df.getUtcDayStart(cal.getTimeInMillis()) == df.getUtcDayStart(stationData.getUvi().getStart() + drawableIndex * stationData.getUvi().getTimeStep())) {
                int unhealthyIcon = uvis.get(drawableIndex);
                // A no-data entry leaves the noon slot empty but still uses up its index, so later
                // days keep their alignment.
                if(unhealthyIcon != 0x7fff) {
                    drawables[h] = new CenteredBitmapDrawable(
                            container.getResources(), uvIcons[Math.min(uvIcons.length - 1, Math.max(0, uvis.get(drawableIndex)))]);
                }
                // Advances only after a matching noon, so a day that does not match keeps waiting
                // for a later noon.
                drawableIndex++;
            }
            cal.add(Calendar.HOUR_OF_DAY, 1);
        }

        DrawableListDrawable dd = new DrawableListDrawable(drawables);
        // The list starts at midnight, so the number of leading slots is passed to `setOffset`.
        dd.setOffset(leadingHours);

        ViewUtils.setBackground(strip, dd);

        StripeLabels.addTopLabels(v, stationData, hours, context);
        StripeLabels.addBottomLabels(v, stationData, hours, context);

        return v;
    }

    /**
     * Five colors taken from palette indexes 0, 2, 3, 4 and 5, ordered from the lowest to the
     * highest value.
     */
    private static int[] getStandardColors(Context context) {
        invalidateCacheIfThemeChanged(context);
        if (standardColors == null) {
            standardColors = new int[]{
                    PhaenologyColors.getColorForIndex(0, context),
                    PhaenologyColors.getColorForIndex(2, context),
                    PhaenologyColors.getColorForIndex(3, context),
                    PhaenologyColors.getColorForIndex(4, context),
                    PhaenologyColors.getColorForIndex(5, context)
            };
        }
        return standardColors;
    }

    /**
     * The same as the standard palette except for the first color, which comes from the
     * forecastGrey resource.
     */
    private static int[] getForecastColors(Context context) {
        invalidateCacheIfThemeChanged(context);
        if (forecastColors == null) {
            forecastColors = new int[]{
                    context.getColor(R.color.forecastGrey),
                    PhaenologyColors.getColorForIndex(2, context),
                    PhaenologyColors.getColorForIndex(3, context),
                    PhaenologyColors.getColorForIndex(4, context),
                    PhaenologyColors.getColorForIndex(5, context)
            };
        }
        return forecastColors;
    }

    /**
     * A two-color ramp, so the gradient blends directly from index 0 to index 10.
     */
    private static int[] getHeatColors(Context context) {
        invalidateCacheIfThemeChanged(context);
        if (heatColors == null) {
            heatColors = new int[]{
                    PhaenologyColors.getColorForIndex(0, context),
                    PhaenologyColors.getColorForIndex(10, context)
            };
        }
        return heatColors;
    }

    private static int[] getTbiColors() {
        if (tbiColors == null) {
            tbiColors = new int[]{
                    0xff_0000ff,
                    0xff_006eff,
                    0xff_00cdff,
                    0xff_82ffff,
                    0xff_7dff00,
                    0xff_ffff00,
                    0xff_ffc800,
                    0xff_ff0000,
                    0xff_dc00ff,
            };
        }
        return tbiColors;
    }

    /**
     * A two-color ramp from index 0 to index 20.
     */
    private static int[] getUvColors(Context context) {
        invalidateCacheIfThemeChanged(context);
        if (uvColors == null) {
            uvColors = new int[]{
                    PhaenologyColors.getColorForIndex(0, context),
                    PhaenologyColors.getColorForIndex(20, context)
            };
        }
        return uvColors;
    }

    /**
     * Builds one cell per hourly forecast value for a warning type, starting at the forecast
     * start. Hours covered by a warning graph show that graph; other hours show the forecast
     * gradient or stay transparent. Separator lines are then layered on top of each cell.
     */
    public static View createWarningStripe(
            int warningType,
            StationWarning stationData,
            ViewGroup container) {
        Resources resources = container.getResources();
        Context context = container.getContext();
        View v = LayoutInflater.from(container.getContext()).inflate(R.layout.item_warnstripe, container, false);

        String[] titles = resources.getStringArray(R.array.warningTypes);
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, resources.getDisplayMetrics());
        float sep = px * 0.75f;

        TextView title = v.findViewById(R.id.title);
        ImageView icon = v.findViewById(R.id.icon);
        // A negative type is shown with the holiday title and no icon. The `warningTypes` array is
        // indexed only for types 0 and above.
        title.setText(warningType < 0 ? resources.getString(R.string.holidayType) : titles[warningType]);
        if (warningType >= 0) {
            icon.setImageResource(WarningWidgetHelper.getBadgeIconRes(warningType, resources));
        } else {
            // hide icon
            icon.setVisibility(View.GONE);
        }

        // The forecast map is looked up with the `int` type as its key.
        boolean containsForecast = stationData.getWarningForecast().getData().containsKey(warningType);
        ArrayList<Integer> warnings;
        if (containsForecast) {
            warnings = stationData.getWarningForecast().getData().get(warningType);
        } else {
            // Without a forecast for this type, a zero-filled list is used, sized from the list
            // returned by `IntListMaxima.maxOfMapValues`. This keeps the strip the same width as
            // the other forecasts.
            warnings = new ArrayList<>(Collections.nCopies(IntListMaxima.maxOfMapValues(stationData.getWarningForecast().getData()).size(), 0));
        }

        long warningCloudLimit = Long.MAX_VALUE;
        WarningEntryGraph latestGraph = null;
        // For types 8 and 9 without a forecast, the gradient is shown only up to the end of the
        // latest graph of that type. Later hours become transparent. In all other cases the limit
        // stays at `Long.MAX_VALUE`, so the gradient is always drawn.
        if (!containsForecast && (warningType == 8 || warningType == 9)) {
            latestGraph = findLatestGraph(stationData.getWarnings(), warningType);
            if (latestGraph != null) {
                warningCloudLimit = latestGraph.getEnd();
            }
        }

        int scaleSize = resources.getDimensionPixelSize(R.dimen.warning_strip_icon_size);
        View strip = v.findViewById(R.id.strip);

        Drawable[] drawables = new Drawable[warnings.size()];

        WarningEntryGraph activeGraph;
        {
            Calendar cal = Calendar.getInstance(DateFormatter.berlinTimeZone, LocaleProvider.getLocale(context));

            cal.setTimeInMillis(stationData.getWarningForecast().getStart());

            WarningEntryGraph previousGraph = null;

            for (int i = 0; i < drawables.length; i++) {
                // Looks up, for each hour, the graph covering that hour. The same instance is
                // returned while the graph lasts, and the line logic below relies on this.
                activeGraph = findActiveGraph(
                        stationData.getWarnings(),
                        warningType,
                        cal.getTimeInMillis());

                if (activeGraph != null) {
                    // a real graph
                    BorderDrawable borderDrawable = new BorderDrawable();
                    borderDrawable.setSides(5);
                    borderDrawable.setStrokeWidth(sep * 2);
                    borderDrawable.setColor(0x66_000000);

                    // Shifts each cell's tiles left by its own x position so the icons line up
                    // across cells. For example, with a width of 480 and 24 cells, cell 3 gets
                    // -60. Before layout the width is 0, so every offset is 0.
                    int xOffset = -i * container.getWidth() / warnings.size();

                    // Level 1 shows the info icon tiled without a colored background or
                    // alternating rows.
                    if (activeGraph.getLevel() == 1) {
                        // fixed icon, no colored background
                        Drawable d = resources.getDrawable(R.drawable.ic_streifen_info);
                        TiledDrawable td = new TiledDrawable(d, scaleSize, scaleSize);
                        td.setVertical(true);
                        td.setOffsetX(xOffset);
                        td.setAlternate(false);
                        drawables[i] = new LayerDrawable(new Drawable[]{
                                td,
                                borderDrawable
                        });
                    } else {
                        // colored background
                        int color = PhaenologyColors.getColorForIndex(activeGraph.getLevel(), context);

                        ColorDrawable bg = new ColorDrawable(
                                color
                        );
                        Drawable d = WarningWidgetHelper.getLevelDrawable(activeGraph.getType(), resources);
                        TiledDrawable td = new TiledDrawable(d, scaleSize, scaleSize);
                        td.setVertical(true);
                        td.setOffsetX(xOffset);
                        td.setSpacing(scaleSize / 2);
                        drawables[i] = new LayerDrawable(new Drawable[]{
                                bg,
                                td,
                                borderDrawable
                        });
                    }

                } else if (warningCloudLimit > cal.getTimeInMillis()) {
                    GradientDrawable gradientDrawable = new GradientDrawable(
                            GradientDrawable.Orientation.LEFT_RIGHT,
                            getGradientColorsAt(context, warnings, i, WarnMosStripe.Type.fromWarnType(warningType)));
                    drawables[i] = gradientDrawable;
                } else {
                    // ARGB 0 is fully transparent, so the hour stays empty.
                    drawables[i] = new ColorDrawable(0x00);
                }

                // draw lines:
                int hour = cal.get(Calendar.HOUR_OF_DAY);

                // If a graph is still active in the final hour, a thicker line is added on the
                // given side to close its frame at the strip's end.
                if (activeGraph != null && i == drawables.length - 1) {
                    // last hour
                    SideLineDrawable sideLineDrawable = new SideLineDrawable();
                    sideLineDrawable.setInset(0);
                    sideLineDrawable.setStrokeWidth(2 * sep);
                    sideLineDrawable.setColor(0x66_000000);
                    sideLineDrawable.setSide(5);
                    drawables[i] = new LayerDrawable(new Drawable[]{
                            drawables[i],
                            sideLineDrawable
                    });
                }

                // A reference comparison detects where a graph begins or ends. This includes the
                // first cell when a graph is active and the hour after a graph ends. Each line
                // wraps the existing cell in a new layer, so it draws on top.
                if (previousGraph != activeGraph) {
                    // full line at start and end of warning:
                    SideLineDrawable sideLineDrawable = new SideLineDrawable();
                    sideLineDrawable.setInset(0);
                    sideLineDrawable.setStrokeWidth(sep);
                    sideLineDrawable.setColor(0x66_000000);
                    drawables[i] = new LayerDrawable(new Drawable[]{
                            drawables[i],
                            sideLineDrawable
                    });
                } else if (hour % 6 == 0) {
                    // line at every 6 hours:
                    SideLineDrawable sideLineDrawable = new SideLineDrawable();
                    sideLineDrawable.setInset((int) (px * 2));
                    sideLineDrawable.setStrokeWidth(sep);
                    sideLineDrawable.setColor(0x99_ffffff);
                    drawables[i] = new LayerDrawable(new Drawable[]{
                            drawables[i],
                            sideLineDrawable
                    });
                }

                // Remembered so the next hour can detect a boundary.
                previousGraph = activeGraph;

                // next:
                cal.add(Calendar.HOUR_OF_DAY, 1);
            }
        }

        DrawableListDrawable stripData = new DrawableListDrawable(drawables);
        ViewUtils.setBackground(strip, stripData);

        return v;
    }
}
