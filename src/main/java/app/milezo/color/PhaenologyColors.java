/*
 * Maps phenology categories, indexes and pollen intensities to ARGB colors taken from Android
 * color resources. Resource ids and their resolved colors sit in two static arrays that are shared
 * by all callers. loadColors fills these arrays lazily and clears them whenever ThemeUtil's
 * dark-mode answer differs from the cached nightMode flag. Every indexed lookup calls loadColors
 * first. Pollen colors are instead sampled from a bitmap scale asset.
 */
package app.milezo.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.util.ThemeUtil;

import java.io.IOException;
import java.io.InputStream;

public class PhaenologyColors {

    private static int[] colors;
    private static int[] resIds;
    private static boolean nightMode;

    /**
     * Weighted average of each channel, where amount1 is the weight of color1. For example,
     * amount1 0.25 with reds 200 and 100 gives 200*0.25 + 100*0.75 = 125. The int cast truncates
     * any fraction.
     */
    public static int mix(final int color1, final int color2, final float amount1) {
        final float amount2 = 1f - amount1;
        final float a1 = Color.alpha(color1);
        final float r1 = Color.red(color1);
        final float b1 = Color.blue(color1);
        final float g1 = Color.green(color1);
        final float a2 = Color.alpha(color2);
        final float r2 = Color.red(color2);
        final float b2 = Color.blue(color2);
        final float g2 = Color.green(color2);
        final int a = (int) (a1 * amount1 + a2 * amount2);
        final int r = (int) (r1 * amount1 + r2 * amount2);
        final int g = (int) (g1 * amount1 + g2 * amount2);
        final int b = (int) (b1 * amount1 + b2 * amount2);
        return Color.argb(a, r, g, b);
    }

    /**
     * nightMode starts false. When the theme differs, the flag flips and both arrays are dropped,
     * so the next loadColors resolves the colors again against the current theme.
     */
    private static void invalidateIfThemeChanged(Context context) {
        if (nightMode != ThemeUtil.isDarkMode(context)) {
            nightMode = !nightMode;
            resIds = null;
            colors = null;
        }
    }

    private static void loadColors(final Context context) {
        invalidateIfThemeChanged(context);

        if (resIds == null || colors == null) {
            // There are 52 slots. Any slot left unassigned stays 0, and the loop below gives it
            // the pheno_no_data color.
            resIds = new int[52];
            resIds[0] = R.color.pheno_no_bloom;
            resIds[1] = R.color.pheno_first_bloom;
            resIds[2] = R.color.pheno_late_bloom;
            resIds[3] = R.color.pheno_first_ripe;
            resIds[4] = R.color.pheno_ripe_harvest;
            resIds[5] = R.color.pheno_increase_flight;
            resIds[6] = R.color.pheno_decrease_flight;
            resIds[20] = R.color.pheno_33;

            // Slots 50 and 51 reuse the late-bloom and ripe-harvest colors. getColorResId returns
            // different resources for these two categories.
            resIds[50] = R.color.pheno_late_bloom;
            resIds[51] = R.color.pheno_ripe_harvest;

            colors = new int[resIds.length];
            for (int i = 0; i < resIds.length; i++) {
                if (resIds[i] != 0) {
                    colors[i] = context.getColor(resIds[i]);
                } else {
                    colors[i] = context.getColor(R.color.pheno_no_data);
                }

            }
        }
    }

    public static int getPollenColor(int pollenIntensity, Context context) {
        try {
            // 32767 and every value of 256 or more return the no-data color before the asset is
            // opened.
            if (pollenIntensity == 32767 || pollenIntensity >= 256) {
                return context.getColor(R.color.pheno_pollen_no_data);
            }

            // Anything below 255/7 (about 36.43), negatives included, becomes 0. For example, 36
            // samples the left edge of the scale.
            if (pollenIntensity < (255f / 7)) {
                pollenIntensity = 0;
            }

            Bitmap colorscale;
            // The scale bitmap is decoded again from the assets on every call.
            try (InputStream ims = context.getAssets().open("shader_scales/pollen_scale.png")) {
                colorscale = BitmapFactory.decodeStream(ims);
            }

            // Because intensity is at most 255 here, the index stays below the width. For example,
            // a width of 256 and an intensity of 128 give index 128. The pixel is read from row 1.
            final int index = (int) (colorscale.getWidth() * (pollenIntensity / 256f));
            return colorscale.getPixel(index, 1);
        } catch (IOException e) {
            return Color.WHITE;
        }
    }

    /**
     * Indexes outside 0..51 return black instead of throwing.
     */
    public static int getColorForIndex(final int index, Context context) {
        loadColors(context);
        if (index < 0 || index >= colors.length) {
            return Color.BLACK;
        }
        return colors[index];
    }

    /**
     * Categories 1, 2, 30, 31 and 40 to 42 map straight to resources. Categories 43 to 45 read
     * cached slots 3 to 5, so 43 gives first ripe and 45 gives increase flight. Other in-range
     * values read their own slot, and out-of-range values return black. loadColors must run first
     * because the array lookups rely on it.
     */
    public static int getCategoryColor(final int category, Context context) {
        loadColors(context);
        if (category == 1) {
            return context.getColor(R.color.pheno_leaving_school);
        }
        if (category == 2) {
            return context.getColor(R.color.pheno_irrigation);
        }
        if (category == 30) {
            return context.getColor(R.color.pheno_no_bloom);
        }
        if (category == 31) {
            return context.getColor(R.color.pheno_irrigation);
        }
        if (category == 40) {
            return context.getColor(R.color.pheno_pollen_no_data);
        } else if (category == 41) {
            return context.getColor(R.color.pheno_no_bloom);
        } else if (category == 42) {
            return context.getColor(R.color.pheno_irrigation);
        } else if (category >= 43 && category <= 45) {
            return colors[category - 40];
        } else if (category >= 0 && category < colors.length) {
            return colors[category];
        } else {
            return Color.BLACK;
        }
    }

    /**
     * Categories 1, 2, 50 and 51 override the cached ids. Unassigned slots and out-of-range
     * categories both return 0.
     */
    public static int getColorResId(final int category, Context context) {
        loadColors(context);
        if (category == 1) {
            return R.color.pheno_leaving_school;
        }
        if (category == 2) {
            return R.color.pheno_irrigation;
        }

        if (category == 50) {
            return R.color.pheno_birthday_hazel;
        }

        if (category == 51) {
            return R.color.pheno_birthday_lilac;
        }

        if (category >= 0 && category < resIds.length) {
            return resIds[category];
        } else {
            return 0;
        }
    }

    // Multiplies each color channel with a fixed light tint color
    public static int tint(final int colorInt) {
        final Color color = Color.valueOf(colorInt);
        final Color tintColor = Color.valueOf(0xfff5f6f7);
        // Alpha is always forced to fully opaque, whatever the input alpha. Tint channels are at
        // most 1, so each channel can only stay the same or get darker.
        return Color.argb(1f, (color.red() * tintColor.red()), (color.green() * tintColor.green()), (color.blue() * tintColor.blue()));
    }

}
