/*
 * Resolves weather icon drawables and type labels from array resources. A static TypedArray of
 * R.array.weather_icons is loaded on first use and shared by later calls; its length is read
 * separately through getIntArray. Codes below 1000 index the array directly. Codes of 1000 and
 * above are reduced by 1000 and looked up first as a named moon drawable, then by plain index,
 * then as entry 32.
 */
package de.weldaro.ixvilin.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import de.weldaro.ixvilin.R;

@SuppressLint("Recycle")
public class WarningIconResolver {

    /**
     * Loaded once from the first Resources passed in, so later calls with other Resources still
     * see this first array.
     */
    private static TypedArray iconArray;
    private static int iconCount;

    private static void ensureLoaded(Resources resources) {
        if (iconArray == null) {
            iconArray = resources.obtainTypedArray(R.array.weather_icons);
            iconCount = resources.getIntArray(R.array.weather_icons).length;
        }
    }

    @SuppressLint("ResourceType")
    public static Drawable getIconDrawable(int bits, Context context) {
        WarningIconResolver.ensureLoaded(context.getResources());
        if (bits < 1000) {
            return WarningIconResolver.getIconDrawableByIndex(bits, context.getResources());
        } else {
            // For example, code 1005 looks up "weathericon_5_moon" first and then index 5.
            bits -= 1000;
            Drawable d = DrawableUtil.loadDrawableByName(
                    context, "weathericon_" + bits + "_moon", context.getResources(), context.getPackageName());
            if (d == null) d = WarningIconResolver.getIconDrawableByIndex(bits, context.getResources());
            // Entry 32 is the last fallback when neither lookup yields a drawable.
            if (d == null) return WarningIconResolver.iconArray.getDrawable(32);
            return d;
        }
    }

    @SuppressLint("ResourceType")
    public static Drawable getIconDrawableByIndex(int index, Resources resources) {
        WarningIconResolver.ensureLoaded(resources);
        // 32767 also maps to entry 32. Other out-of-range indexes, or entries without a resource
        // id, give null.
        if (index == 32767) return WarningIconResolver.iconArray.getDrawable(32);
        else if (index < 0 || index >= WarningIconResolver.iconCount || WarningIconResolver.iconArray.getResourceId(index, 0) == 0)
            return null;
        return WarningIconResolver.iconArray.getDrawable(index);
    }

    /**
     * Joins the name of the type with the name of the level, both from R.array.weatherIconNames.
     * Out-of-range indexes are skipped, so the result can be empty.
     */
    public static String getTypeLabels(int type, int level, Resources resources) {
        String typeString = "";
        String[] types = resources.getStringArray(R.array.weatherIconNames);
        if (type >= 0 && type < types.length) {
            typeString = types[type];
        }
        // The level name is added only when it differs from the type. For example, type 2 and
        // level 5 give names[2] + " " + names[5], while type 2 and level 2 give names[2] alone.
        if (type != level && level >= 0 && level < types.length) {
            typeString += " " + resources.getStringArray(R.array.weatherIconNames)[level];
        }
        return typeString;
    }
}
