/*
 * Builds legend graphics from fixed tables of ARGB color ints, string resources and literal
 * strings. Every builder except createGradientBar returns a DrawableListDrawable over an array of
 * ColorDrawable or TextDrawable entries. Color bars hold one ColorDrawable per table entry.
 * Several bars repeat each color in two adjacent slots and keep null entries at the ends. Most
 * label rows go through createLabel, which fixes the text size at 14 and a theme-resolved color,
 * while createLabelStrip and the wind-speed row change sizes afterwards or build their own. All
 * tables are static constants, so the methods share no mutable state and need no call order.
 */
package de.weldaro.ixvilin.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.shared.general.ValueUtil;
import de.weldaro.ixvilin.shared.map.WindUnit;
import app.drawables.DrawableListDrawable;
import app.drawables.TextDrawable;

public class LegendDrawables {

    /**
     * Eight colors; createPrecipitationColorBar puts each one into two adjacent slots.
     */
    private static final int[] precipitationColors = {//
            -13369345, //
            -16737996, //
            -6697984, //
            -254, //
            -30464, //
            -65536, //
            -3407719, //
            -16776961 //
    };

    /**
     * Gradient stops for createGradientBar, with the first entry at the left edge.
     */
    private static final int[] gradientPalette = new int[]{//
            -1, //
            -2426169, //
            -80818, //
            -91863, //
            -1033440, //
            -4390874, //
            -3984496
    };

    /**
     * Four string resources, spaced out by createPrecipitationLabels.
     */
    private static final int[] levelTextResIds = {//
            R.string.wortlabel_sehrselten, //
            R.string.wortlabel_selten, //
            R.string.wortlabel_haeufig, //
            R.string.wortlabel_sehrhaeufig //
    };

    /**
     * Literal strings shown as they are by createLevelNumbers, one label each.
     */
    private static final String[] levelNumbers = {//
            "1", //
            "2", //
            "3", //
            "4", //
            "5" //
    };

    /**
     * 42 entries for createGradientColorBar: three identical values at each end around 36 values
     * that also appear, in the same order, inside temperatureColors. Edits to one table do not
     * carry over to the other.
     */
    private static final int[] gradientColors = {//
            -1, -1, -1, -6487859, -7274303, -7995208, -8716115, -9961319, -16776807, -16776781, //
            -16776756, -16776730, -16776705, -16755969, -16744961, -16733953, -16723457, -4986625, -16724991, -16721663, //
            -14028520, -9896192, -5636352, -131328, -138240, -13056, -19712, -26368, -32768, -39424, -45824, -65536, //
            -1703936, -3407872, -5046272, -6750208, -8388608, -10092544, -11730944, -1, -1, -1 //
    };

    /**
     * 61 entries for createTemperatureColorBar, also starting and ending with three identical
     * values. The run from -6487859 through -11730944 is the same sequence that makes up the
     * middle of gradientColors.
     */
    private static final int[] temperatureColors = {//
            -1, -1, -1, -6401, -12803, -19459, -26371, -32516, -39172, -45572, -52228, -58628, //
            -65286, -2621185, -3473164, -4325141, -5046048, -5832490, -6487859, -7274303, -7995208, -8716115, -9961319, //
            -16776807, -16776781, -16776756, -16776730, -16776705, -16755969, -16744961, -16733953, -16723457, -4986625, //
            -16724991, -16721663, -14028520, -9896192, -5636352, -131328, -138240, -13056, -19712, -26368, -32768, //
            -39424, -45824, -65536, -1703936, -3407872, -5046272, -6750208, -8388608, -10092544, -11730944, -12582912, //
            -13434880, -14286848, -15073280, -1, -1, -1 //
    };

    /**
     * Ten colors, doubled into a 22-slot bar by createHumidityColorBar.
     */
    private static final int[] humidityColors = {//
            -5441031, //
            -10754587, //
            -16723047, //
            -6494943, //
            -1710848, //
            -1722579, //
            -26368, //
            -52429, //
            -3407719, //
            -6750055, //
    };

    /**
     * Eight literal labels for createTemperatureLabels; only the last one carries the unit text.
     */
    private static final String[] temperatureLabels = {//
            "-30", "-20", "-10", "0", "10", "20", "30", "40°C"//
    };

    /**
     * Twelve axis entries. The empty strings still become TextDrawables, so every entry keeps its
     * own slot in the list.
     */
    private static final String[] temperatureAxisLabels = {//
            "-60", "", "-40", "", "-20", "", "0", "10", "20", "30", "40", "50°C"//
    };

    /**
     * Speeds in km/h as strings. KM_PER_H shows them directly, and the other units parse and
     * convert them in createWindSpeedLabels.
     */
    private static final String[] windSpeedValues = {//
            "7", "15", "25", "35", "50", "65", "85", "100", "115", "135"//
    };

    /**
     * Five colors, doubled into 12 slots by createSunColorBar.
     */
    private static final int[] sunColors = {//
            -51, //
            -10119, //
            -29639, //
            -1501667, //
            -8453850, //
    };

    private static final int[] colorResIds = {//
            R.color.general_below_freezing, //
            R.color.general_freezing, //
            R.color.general_above_freezing, //
            R.color.general_heat //
    };

    /**
     * Same count as colorResIds, so createColorStrip and createLabelStrip both put entry i at
     * index i + 1 of a six-slot array.
     */
    private static final int[] labelResIds = {//
            R.string.temperature_cold_legend, //
            R.string.temperature_freezing_legend, //
            R.string.temperature_warm_legend, //
            R.string.temperature_heat_legend, //
    };

    /**
     * Nine colors, doubled into 20 slots by createStormColorStrip.
     */
    private static final int[] stormColors = {//
            -16776961, //
            -16748801, //
            -16724481, //
            -8192001, //
            -8519936, //
            -256, //
            -14336, //
            -65536, //
            -2359041, //
    };


    /**
     * Five colors, doubled into 12 slots by createUvColorBar.
     */
    private static final int[] uvColors = {//
            -11294157, //
            -531454, //
            -501503,//
            -2621168,//
            -5749512,//
    };

    private static final int[] stormLabelResIds = {//
            R.string.legend_storm_severe_storms, //
            R.string.legend_storm_very_severe_storms,//
            R.string.legend_storm_damaging_storms,//
            R.string.legend_storm_storms,//
            R.string.legend_storm_weak_storms,//
    };

    private static final int[] uvLabelResIds = {//
            R.string.legend_uv_level_low, //
            R.string.legend_uv_level_mid,//
            R.string.legend_uv_level_high,//
            R.string.legend_uv_level_veryhigh,//
            R.string.legend_uv_level_extreme,//
    };

    /**
     * Five labels that createWarningLabels emits in this order.
     */
    private static final int[] warningLabelResIds = {//
            R.string.label_heat, //
            R.string.label_storm,//
            R.string.label_weather,//
            R.string.label_thunderstorm,//
            R.string.label_flood,//
    };

    /**
     * No padding entries, so index i of the result holds the label for warningLabelResIds[i].
     */
    public static Drawable createWarningLabels(Context context) {
        final Resources res = context.getResources();
        TextDrawable[] list = new TextDrawable[warningLabelResIds.length];
        for (int i = 0; i < list.length; i++) {
            TextDrawable label = createLabel(context, res.getString(warningLabelResIds[i]));
            list[i] = label;
        }
        return new DrawableListDrawable(list);
    }

    /**
     * Label factory shared by most rows. The text size is 14, and the color is resolved through
     * ThemeUtil from the themeTextColorLegend attribute of the given context.
     */
    private static TextDrawable createLabel(Context context, CharSequence string) {
        TextDrawable label = new TextDrawable(context.getResources(), string);
        label.setTextSize(14f);
        label.setTextColor(ThemeUtil.resolveColorAttr(context, R.attr.themeTextColorLegend));
        return label;
    }

    /**
     * Returns six entries: null, the four colors from colorResIds read through Context.getColor,
     * then null.
     */
    public static Drawable createColorStrip(Context context) {
        Drawable[] list = new Drawable[colorResIds.length + 2];
        list[0] = null;
        for (int i = 0; i < colorResIds.length; i++) {
            list[i + 1] = new ColorDrawable(context.getColor(colorResIds[i]));
        }
        list[list.length - 1] = null;
        return new DrawableListDrawable(list);
    }

    public static Drawable createLabelStrip(Context context) {
        final Resources res = context.getResources();
        TextDrawable[] list = new TextDrawable[labelResIds.length + 2];
        list[0] = null;
        for (int i = 0; i < labelResIds.length; i++) {
            final String label = res.getString(labelResIds[i]);
            list[i + 1] = createLabel(context, label);
            // Long labels shrink from 14 to 10: an 11-character label gets 10, while a
            // 10-character one keeps 14.
            if (label.length() > 10) list[i + 1].setTextSize(10f);
        }
        list[list.length - 1] = null;
        return new DrawableListDrawable(list);
    }

    /**
     * Returns a plain GradientDrawable instead of a DrawableListDrawable. No positions are given,
     * so the stops are spaced evenly from left to right.
     */
    public static Drawable createGradientBar() {
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientPalette);
    }

    // two empty slots on each side, every color spans two slots
    public static Drawable createPrecipitationColorBar() {
        // Eight colors give 20 entries, with color i in slots 2i+2 and 2i+3. Color 0 takes slots 2
        // and 3, and color 7 takes 16 and 17. Slots 0, 1, 18 and 19 stay null because a new array
        // starts out all null.
        Drawable[] list = new Drawable[2 * precipitationColors.length + 4];
        for (int i = 0; i < precipitationColors.length; i++) {
            Drawable d = new ColorDrawable(precipitationColors[i]);
            list[2 * i + 2] = d;
            list[2 * i + 3] = d;
        }
        return new DrawableListDrawable(list);
    }

    public static Drawable createPrecipitationLabels(Context context) {
        final Resources res = context.getResources();
        // Ten slots for four labels, with label i at 2i+1. The labels sit at 1, 3, 5 and 7, and
        // slots 0, 2, 4, 6, 8 and 9 stay null.
        TextDrawable[] list = new TextDrawable[2 * levelTextResIds.length + 2];
        list[0] = null;
        for (int i = 0; i < levelTextResIds.length; i++) {
            final String label = res.getString(levelTextResIds[i]);
            list[2 * i + 1] = createLabel(context, label);
        }
        list[list.length - 1] = null;
        return new DrawableListDrawable(list);
    }

    /**
     * One label per entry with no padding, so the five labels fill indices 0 to 4.
     */
    public static Drawable createUvLabels(Context context) {
        Resources res = context.getResources();
        TextDrawable[] list = new TextDrawable[uvLabelResIds.length];
        for (int i = 0; i < list.length; i++) {
            final String label = res.getString(uvLabelResIds[i]);
            list[i] = createLabel(context, label);
        }
        return new DrawableListDrawable(list);
    }

    public static Drawable createStormLabels(Context context) {
        final Resources res = context.getResources();
        TextDrawable[] list = new TextDrawable[stormLabelResIds.length];
        for (int i = 0; i < list.length; i++) {
            list[i] = createLabel(context, res.getString(stormLabelResIds[i]));
        }
        return new DrawableListDrawable(list);
    }

    public static Drawable createUvColorBar() {
        // Five colors give 12 slots, with color i in 2i+1 and 2i+2. Color 0 takes 1 and 2, color 4
        // takes 9 and 10, and nulls sit at 0 and 11. That is one null per end, where
        // createPrecipitationColorBar keeps two.
        Drawable[] list = new Drawable[2 * uvColors.length + 2];
        list[0] = null;
        for (int i = 0; i < uvColors.length; i++) {
            Drawable d = new ColorDrawable(uvColors[i]);
            list[2 * i + 1] = d;
            list[2 * i + 2] = d;
        }
        list[list.length - 1] = null;
        return new DrawableListDrawable(list);
    }

    public static Drawable createSunColorBar() {
        // Same doubled layout as createUvColorBar; five colors again give 12 slots.
        Drawable[] list = new Drawable[2 * sunColors.length + 2];
        list[0] = null;
        for (int i = 0; i < sunColors.length; i++) {
            Drawable d = new ColorDrawable(sunColors[i]);
            list[2 * i + 1] = d;
            list[2 * i + 2] = d;
        }
        list[list.length - 1] = null;
        return new DrawableListDrawable(list);
    }

    public static Drawable createStormColorStrip() {
        // Nine colors give 20 slots: colors in 1 to 18, null at 0 and 19.
        Drawable[] list = new Drawable[stormColors.length * 2 + 2];
        list[0] = null;
        for (int i = 0; i < stormColors.length; i++) {
            Drawable d = new ColorDrawable(stormColors[i]);
            list[2 * i + 1] = d;
            list[2 * i + 2] = d;
        }
        list[list.length - 1] = null;
        return new DrawableListDrawable(list);
    }

    public static Drawable createTemperatureColorBar() {
        // Neither doubled nor padded: one ColorDrawable per entry, 61 in all, including the
        // repeated end values.
        Drawable[] list = new Drawable[temperatureColors.length];
        for (int i = 0; i < temperatureColors.length; i++) {
            list[i] = new ColorDrawable(temperatureColors[i]);
        }
        return new DrawableListDrawable(list);
    }

    public static Drawable createGradientColorBar() {
        // Same one-to-one layout as createTemperatureColorBar, giving 42 entries from
        // gradientColors.
        Drawable[] list = new Drawable[gradientColors.length];
        for (int i = 0; i < gradientColors.length; i++) {
            list[i] = new ColorDrawable(gradientColors[i]);
        }
        return new DrawableListDrawable(list);
    }

    public static Drawable createTemperatureLabels(Context context) {
        // Uses the literal strings from temperatureLabels, not string resources.
        TextDrawable[] list = new TextDrawable[temperatureLabels.length];
        for (int i = 0; i < temperatureLabels.length; i++) {
            list[i] = createLabel(context, temperatureLabels[i]);
        }
        return new DrawableListDrawable(list);
    }

    public static Drawable createTemperatureAxis(Context context) {
        TextDrawable[] list = new TextDrawable[temperatureAxisLabels.length];
        for (int i = 0; i < temperatureAxisLabels.length; i++) {
            list[i] = createLabel(context, temperatureAxisLabels[i]);
        }
        return new DrawableListDrawable(list);
    }

    public static Drawable createLevelNumbers(Context context) {
        TextDrawable[] list = new TextDrawable[levelNumbers.length];
        for (int i = 0; i < levelNumbers.length; i++) {
            list[i] = createLabel(context, levelNumbers[i]);
        }
        return new DrawableListDrawable(list);
    }

    /**
     * Returns eleven entries: ten speed labels and the unit caption in the last slot. The speed
     * labels are built directly instead of through createLabel, so they get text size 12, and the
     * caption gets 10.
     */
    public static Drawable createWindSpeedLabels(Context context, WindUnit winUnit) {
        final Resources res = context.getResources();
        TextDrawable[] list = new TextDrawable[windSpeedValues.length + 1];
        for (int i = 0; i < windSpeedValues.length; i++) {
            switch (winUnit) {
                case BEAUFORT:
                    // Beaufort labels only every second value. Indices 0, 2, 4, 6 and 8 (7, 25,
                    // 50, 85 and 115 km/h) get a converted and rounded number. The odd indices get
                    // an empty string that keeps their slot.
                    if (i % 2 == 0) {
                        float b = ValueUtil.kmhToBeaufortKeepMissingValue(Float.parseFloat(windSpeedValues[i]));
                        list[i] = new TextDrawable(res, String.valueOf(Math.round(b)));
                    } else {
                        list[i] = new TextDrawable(res, "");
                    }
                    break;
                case M_PER_S:
                    // Parses the km/h string, converts it, and rounds to the nearest int with
                    // Math.round, so the label has no decimals.
                    Float ms = ValueUtil.kmhToMsKeepMissingValue(Float.parseFloat(windSpeedValues[i]));
                    list[i] = new TextDrawable(res, String.valueOf(Math.round(ms)));
                    break;
                case KNOTEN:
                    Float knots = ValueUtil.kmhToKnotsKeepMissingValue(Float.parseFloat(windSpeedValues[i]));
                    list[i] = new TextDrawable(res, String.valueOf(Math.round(knots)));
                    break;
                case KM_PER_H:
                    // These strings are already in km/h, so they are shown without parsing or
                    // rounding.
                    list[i] = new TextDrawable(res, windSpeedValues[i]);

                    break;
            }
            list[i].setTextSize(12f);
            list[i].setTextColor(ThemeUtil.resolveColorAttr(context, R.attr.themeTextColorLegend));
        }
        // Stays empty if winUnit matches none of the four cases below.
        String unitStr = "";
        switch (winUnit) {
            case BEAUFORT:
                unitStr = res.getString(R.string.unit_beaufort_caption);
                break;
            case M_PER_S:
                unitStr = res.getString(R.string.unit_ms_caption);
                break;
            case KNOTEN:
                unitStr = res.getString(R.string.unit_knots_caption);
                break;
            case KM_PER_H:
                unitStr = res.getString(R.string.unit_kmh_caption);
                break;
        }
        TextDrawable unitLabel = new TextDrawable(res, unitStr);
        unitLabel.setTextSize(10f);
        unitLabel.setTextColor(ThemeUtil.resolveColorAttr(context, R.attr.themeTextColorLegend));
        // Fills the extra slot reserved by the + 1 in the array length, index 10 for ten speeds.
        list[list.length - 1] = unitLabel;
        return new DrawableListDrawable(list);
    }

    public static Drawable createHumidityColorBar() {
        // Ten colors give 22 slots: color i at 2i+1 and 2i+2, null at 0 and 21.
        Drawable[] list = new Drawable[2 * humidityColors.length + 2];
        list[0] = null;
        for (int i = 0; i < humidityColors.length; i++) {
            Drawable d = new ColorDrawable(humidityColors[i]);
            list[2 * i + 1] = d;
            list[2 * i + 2] = d;
        }
        list[list.length - 1] = null;
        return new DrawableListDrawable(list);
    }

}
