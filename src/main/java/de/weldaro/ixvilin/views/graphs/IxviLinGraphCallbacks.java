/*
 * Supplies the platform side of the shared prognose graph through the PrognoseGraphCallbacks
 * overrides. Text, weather icons, wind arrows, cloud cover and other markers are drawn into new
 * ARGB bitmaps and wrapped in BitmapTextureHolder. Colour scales are loaded from assets, and text
 * is measured. Timestamps are formatted, and invalidation and day navigation are passed to the
 * owning AbstractPrognoseGraphView. The text paints are built once in the constructor and then
 * changed by the drawing calls (alignment, colour, alpha), so their state is shared across calls.
 * textureSizeForString and textureHolderForString pick the same paint for each font size, so a
 * measured size matches the drawn text.
 */
package de.weldaro.ixvilin.views.graphs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.viewpager.widget.ViewPager;

import androidx.core.content.ContextCompat;
import app.render.BitmapTextureHolder;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.map.TextureHolder;
import de.weldaro.ixvilin.shared.map.TextureSize;
import de.weldaro.ixvilin.shared.map.WindUnit;
import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphCallbacks;
import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphFontSize;
import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphTextureType;
import de.weldaro.ixvilin.util.DimensionUtil;
import de.weldaro.ixvilin.util.DrawableUtil;
import de.weldaro.ixvilin.util.LocaleProvider;
import de.weldaro.ixvilin.util.ThemeUtil;
import de.weldaro.ixvilin.util.TypefaceUtils;
import de.weldaro.ixvilin.util.DateFormatter;
import de.weldaro.ixvilin.util.ValueFormatter;

import androidx.core.graphics.drawable.DrawableKt;

import io.sentry.Sentry;
import io.sentry.SentryLevel;
import io.sentry.IScope;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class IxviLinGraphCallbacks extends PrognoseGraphCallbacks {
    /**
     * One text paint per PrognoseGraphFontSize case. Both string methods select among them with
     * identical switches, and any other size falls back to defaultTextPaint.
     */
    final private Paint smallTextPaint;
    final private Paint legendTextPaint;
    final private Paint defaultTextPaint;
    final private Paint bigTextPaint;
    final private Paint titleTextPaint;
    /**
     * cloudPaint gets its colour and alpha set on each CLOUD draw. cloudTexturePaint carries a
     * tiling shader that is used when cloud cover is missing.
     */
    final private Paint cloudPaint;
    final private Paint cloudTexturePaint;
    final private Paint magentaPaint;
    final private Paint bluePaint;
    final private DateFormatter dataHelper = DateFormatter.getInstance();
    final private StorageManager storageManager;
    private AbstractPrognoseGraphView graphView;

    public IxviLinGraphCallbacks(AbstractPrognoseGraphView graphView) {
        this.graphView = graphView;
        Context mContext = graphView.getContext();

        Resources res = mContext.getResources();

        smallTextPaint = new Paint();
        // Sizes are given in dp and converted to pixels with the context's resources, so the text
        // scales with screen density.
        smallTextPaint.setTextSize(DimensionUtil.dpToPx(res, 12));
        smallTextPaint.setAntiAlias(true);
        TypefaceUtils.applyRegular(smallTextPaint);

        // The copy constructor takes over anti-aliasing and the regular typeface from
        // smallTextPaint; only the size changes to 13dp.
        legendTextPaint = new Paint(smallTextPaint);
        legendTextPaint.setTextSize(DimensionUtil.dpToPx(res, 13));

        defaultTextPaint = new Paint();
        defaultTextPaint.setTextSize(DimensionUtil.dpToPx(res, 14));
        defaultTextPaint.setAntiAlias(true);
        TypefaceUtils.applyRegular(defaultTextPaint);

        bigTextPaint = new Paint();
        bigTextPaint.setTextSize(DimensionUtil.dpToPx(res, 14));
        bigTextPaint.setAntiAlias(true);

        titleTextPaint = new Paint();
        titleTextPaint.setTextSize(DimensionUtil.dpToPx(res, 13));
        titleTextPaint.setAntiAlias(true);
        // Centre alignment is only a starting value: textureHolderForString and the precipitation
        // branch set the alignment again before they draw.
        titleTextPaint.setTextAlign(Paint.Align.CENTER);
        TypefaceUtils.applyBold(titleTextPaint);

        cloudPaint = new Paint();

        cloudTexturePaint = new Paint();

        // The cloud texture is rendered once at its intrinsic size and tiled with REPEAT in both
        // directions, so a rectangle of any size drawn with cloudTexturePaint is filled with the
        // repeating pattern.
        Drawable d = ContextCompat.getDrawable(mContext, R.drawable.cloud_texture);
        Bitmap bitmap = DrawableKt.toBitmap(d, d.getIntrinsicWidth(), d.getIntrinsicHeight(), null);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        cloudTexturePaint.setShader(shader);

        magentaPaint = new Paint();
        magentaPaint.setColor(Color.MAGENTA);
        bluePaint = new Paint();
        bluePaint.setColor(Color.BLUE);

        storageManager = StorageManager.getInstance(mContext);
    }

    public static void setSentryWarningLevel(IScope scope) {
        scope.setLevel(SentryLevel.WARNING);
    }

    public static void setSentryScopeWarningLevel(IScope scope) {
        scope.setLevel(SentryLevel.WARNING);
    }

    /**
     * Maps moon-phase ids 0 to 8 to drawables. Any other id is reported to Sentry and returns -1,
     * which the caller treats as drawing nothing.
     */
    private static int getMoonPhaseDrawableRes(int iconId) {
        if (iconId == 0) {
            return R.drawable.ic_moon_new;
        }
        if (iconId == 1) {
            return R.drawable.ic_moon_waxing_crescent;
        }
        if (iconId == 2) {
            return R.drawable.ic_moon_first_quarter;
        }
        if (iconId == 3) {
            return R.drawable.ic_moon_waxing_gibbous;
        }
        if (iconId == 4) {
            return R.drawable.ic_moon_full;
        }
        if (iconId == 5) {
            return R.drawable.ic_moon_waning_gibbous;
        }
        if (iconId == 6) {
            return R.drawable.ic_moon_last_quarter;
        }
        if (iconId == 7) {
            return R.drawable.ic_moon_waning_crescent;
        }
        if (iconId == 8) {
            return R.drawable.ic_widget_moon_new;
        }

        Sentry.captureException(new IllegalArgumentException("getMoonPhaseDrawableRes id:" + iconId), new ErrorSentryCallback());

        return -1;
    }

    /**
     * Maps ids 0 to 3 to the set, rise, sun and moon drawables. Other ids are reported to Sentry
     * and return -1, which leaves the texture transparent.
     */
    private static int getSunMoonRiseSetDrawableRes(int iconId) {
        if (iconId == 0) {
            return R.drawable.ic_set;
        }
        if (iconId == 1) {
            return R.drawable.ic_rise;
        }
        if (iconId == 2) {
            return R.drawable.ic_sun;
        }
        if (iconId == 3) {
            return R.drawable.ic_moon;
        }
        Sentry.captureException(new IllegalArgumentException("getSunMoonRiseSetDrawableRes id:" + iconId), new BreadcrumbSentryCallback());
        return -1;
    }

    @Override
    public ArrayList<Long> getDayStartTimes(long start, long dateEnd) {
        // Delegates the day-start computation to the shared DateFormatter instance.
        return dataHelper.getDayStarts(start, dateEnd);
    }

    @Override
    public WindUnit getUsedWindUnit() {
        // Reads from StorageManager on every call rather than caching, so each call sees the value
        // stored at that moment.
        return storageManager.getUsedWindUnit();
    }

    @Override
    public void invalidate() {
        this.graphView.invalidateGraph();
    }

    /**
     * Switches the day pager only when a pager exists and it is not already on the requested page.
     */
    @Override
    public void moveToDay(int newPosition) {
        ViewPager viewPager = graphView.getScrollPager();
        if (viewPager != null && viewPager.getCurrentItem() != newPosition) {
            viewPager.setCurrentItem(newPosition);
        }
    }

    @Override
    public String parseStringResourceKeyToString(String resourceKey) {
        // Looks the key up as a string resource of this app package. An unknown key gives id 0,
        // and getString(0) then throws Resources.NotFoundException.
        int id = graphView.getResources().getIdentifier(resourceKey, "string", this.graphView.getContext().getPackageName());
        return this.graphView.getContext().getString(id);
    }

    @Override
    public int pollenColor(int pollenValue) {
        // Returns 0 for every value, which as an ARGB colour int is fully transparent black.
        return 0;
    }

    @Override
    public TextureHolder textureHolderForArrowMask(float width, float height, boolean isStart) {
        Rect bounds = new Rect();
        // The texture methods share a pattern: a transparent ARGB bitmap of the requested size,
        // truncated to whole pixels, with a Canvas over it. The bounds come from the canvas clip,
        // which covers the whole bitmap. createBitmap throws IllegalArgumentException when either
        // size is below 1 after truncation.
        Bitmap textureBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textureBitmap);
        canvas.getClipBounds(bounds);
        Bitmap arrowBitmap = DrawableUtil.loadBitmap(this.graphView.getContext(), isStart ? R.drawable.arrow_mask_start : R.drawable.arrow_mask_end);
        // With a null source rect, the start or end mask is stretched over the whole texture and
        // does not keep its own aspect ratio.
        canvas.drawBitmap(arrowBitmap, null, bounds, null);

        return new BitmapTextureHolder(textureBitmap);
    }

    @Override
    public TextureHolder textureHolderForObject(PrognoseGraphTextureType type, int value, float width, float height) {
        Rect bounds = new Rect();
        Bitmap textureBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textureBitmap);
        canvas.getClipBounds(bounds);

        Context context = graphView.getContext();

        // Types that no branch below handles return the blank transparent bitmap.
        if (type == PrognoseGraphTextureType.ICON) {
            // Names are built from the value: 1003 becomes weathericon_3_moon, 5 becomes
            // weathericon_5, and 32767 is drawn with weathericon_32.
            String drawableName = "weathericon_" + value;

            // 32767 marks a missing value
            if (value == 32767) {
                drawableName = "weathericon_32";
            } else if (value >= 1000) {// moon icon
                drawableName = "weathericon_" + (value - 1000) + "_moon";
            }
            Drawable icon = DrawableUtil.loadDrawableByName(context, drawableName, this.graphView.getResources(), context.getPackageName());
            if (icon == null) {
                // Load moon-independent drawable if no drawable for this value exists
                icon = DrawableUtil.loadDrawableByName(context, drawableName.replace("_moon", ""), this.graphView.getResources(), context.getPackageName());
            }
            // If neither name resolves to a drawable, the icon area stays transparent.
            if (icon != null) {
                // Scales the icon to fit inside the bounds with its aspect ratio kept, then
                // centres it. For bounds 100x50 and a 48x48 icon, the factor is min(2.08, 1.04) =
                // 1.04, giving a 50x50 icon in rect (25, 0, 75, 50).
                float resizeFactor = Math.min(
                        (float) bounds.width() / (float) icon.getIntrinsicWidth(),
                        (float) bounds.height() / (float) icon.getIntrinsicHeight());
                float iconWidth = resizeFactor * icon.getIntrinsicWidth();
                float iconHeight = resizeFactor * icon.getIntrinsicHeight();
                Rect r = new Rect(
                        (int) (bounds.exactCenterX() - (iconWidth * 0.5f)),
                        (int) (bounds.exactCenterY() - (iconHeight * 0.5f)),
                        (int) (bounds.exactCenterX() + (iconWidth * 0.5f)),
                        (int) (bounds.exactCenterY() + (iconHeight * 0.5f))
                );
                Bitmap iconBitmap = DrawableKt.toBitmap(icon, (int) iconWidth, (int) iconHeight, Bitmap.Config.ARGB_8888);
                canvas.drawBitmap(iconBitmap, null, r, null);
            }
        } else if (type == PrognoseGraphTextureType.PERCIPITATION_PROPABILITY) {
            String text = ValueFormatter.formatTenths(value, 0, "%");
            // Alpha grows with the value and then gets 20 added. Value 500 gives ceil(117.5) =
            // 118, plus 20 is 138. Value 1000 gives 235 + 20 = 255. A missing value (32767) is set
            // to exactly 20.
            int alpha = (int) Math.ceil(value * 2.35f / 10.0f);
            if (value != 32767) {
                alpha += 20;
            } else {
                alpha = 20;
            }
            Rect textBounds = new Rect();
            titleTextPaint.setTextAlign(Paint.Align.CENTER);
            titleTextPaint.setColor(ThemeUtil.resolveColorAttr(context, R.attr.textColorWeatherBigOverlay));
            titleTextPaint.setAlpha(alpha);
            titleTextPaint.getTextBounds(text, 0, text.length(), textBounds);
            // Drawing at y = -top puts the baseline where the tallest glyph just touches the top
            // edge. The text is centred horizontally because the paint is centre-aligned at the
            // bounds centre.
            canvas.drawText(text, bounds.exactCenterX(), -titleTextPaint.getFontMetrics().top, titleTextPaint);
            // Restores full alpha on the shared title paint, so the faded value does not stay in
            // its state.
            titleTextPaint.setAlpha(255);
        } else if (type == PrognoseGraphTextureType.CLOUD) {
            if (value != 32767) {
                cloudPaint.setColor(Color.GRAY);
                // The value is scaled in eighths of full opacity with integer division: 4 gives
                // 255 * 4 / 8 = 127, and 8 gives 255. The rectangle is inset by one pixel on every
                // side.
                cloudPaint.setAlpha(255 * value / 8);
                canvas.drawRect(1, 1, width - 1, height - 1, cloudPaint);
            } else {
                // For a missing value, the tiled cloud texture fills the rectangle instead of the
                // grey fill.
                canvas.drawRect(1, 1, width - 1, height - 1, cloudTexturePaint);
            }
        } else if (type == PrognoseGraphTextureType.ICON_FADING_BACKGROUND) {
            // Value 0 selects the left gradient and 1 the right one, and the drawable is stretched
            // over the whole texture.
            Drawable drawable = ContextCompat.getDrawable(context,
                    value == 0 ? R.drawable.overlay_icon_gradient_left : value == 1 ? R.drawable.overlay_icon_gradient_right : 0);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else if (type == PrognoseGraphTextureType.SUN_MOON_HORIZON) {
            // A -1 result from an unknown id leaves the texture transparent after the id has been
            // reported.
            int drawableResId = getSunMoonRiseSetDrawableRes(value);
            if (drawableResId != -1) {
                Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
        } else if (type == PrognoseGraphTextureType.SUN_MOON_FORECAST_LINE) {
            // Works like the horizon branch but uses moon-phase ids, so an unknown phase also
            // gives a transparent texture.
            int drawableResId = getMoonPhaseDrawableRes(value);
            if (drawableResId != -1) {
                Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
        }

        return new BitmapTextureHolder(textureBitmap);
    }

    @Override
    public TextureHolder textureHolderForString(String text, PrognoseGraphFontSize fontSize, boolean align, int color, float width, float height) {
        // A zero width or height returns a holder without a bitmap instead of reaching
        // createBitmap, which rejects zero sizes.
        if (width == 0 || height == 0) {
            return new BitmapTextureHolder(null);
        }

        Rect bounds = new Rect();
        Bitmap textureBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textureBitmap);
        canvas.getClipBounds(bounds);
        // The chosen paint is one of the shared fields, so the alignment and colour set below stay
        // on it after this call.
        Paint paint;
        switch (fontSize) {
            case SMALL:
                paint = smallTextPaint;
                break;
            case LEGEND:
                paint = legendTextPaint;
                break;
            case BIG:
                paint = bigTextPaint;
                break;
            case TITLE:
                paint = titleTextPaint;
                break;
            default:
                paint = defaultTextPaint;
                break;
        }
        paint.setTextAlign(align ? Paint.Align.CENTER : Paint.Align.LEFT);
        paint.setColor(color);
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        // When align is true, the centre-aligned paint draws at the bounds centre. Otherwise the
        // left-aligned text is shifted by the centre of its ink box, which centres the visible
        // glyphs: for bounds width 100 and an ink box from 2 to 42, x = 50 - 22 = 28, so the ink
        // spans 30 to 70.
        canvas.drawText(text, align ? bounds.exactCenterX() : bounds.exactCenterX() - textBounds.exactCenterX(), -fontMetrics.top, paint);

        return new BitmapTextureHolder(textureBitmap);
    }

    @Override
    public TextureHolder textureHolderForWind(int degree, int scaledValue, float width, float height) {
        Rect bounds = new Rect();
        Bitmap textureBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textureBitmap);
        canvas.getClipBounds(bounds);

        // The rotation angle comes from correctDegree applied to scaledValue, and a result of
        // 32767 leaves the arrow unrotated.
        int correctedDegree = ValueFormatter.correctDegree(scaledValue);

        Bitmap arrow;
        // A missing reading (32767) draws the no-reading icon instead of the arrow. Both are
        // tinted with the theme's graph text colour.
        if (scaledValue == 32767) {
            arrow = DrawableUtil.drawResourceToBitmap(graphView.getContext(),
                    R.drawable.ic_wind_no_reading,
                    ThemeUtil.resolveColorAttr(graphView.getContext(), R.attr.textColorWeatherGraph));
        } else {
            // arrow icon
            arrow = DrawableUtil.drawResourceToBitmap(graphView.getContext(),
                    R.drawable.ic_arrow_upwards,
                    ThemeUtil.resolveColorAttr(graphView.getContext(), R.attr.textColorWeatherGraph));
        }

        // Uses the same fit-and-centre scaling as the weather icons, so the arrow keeps its aspect
        // ratio inside the bounds.
        float scalefactor = Math.min(
                (float) bounds.width() / arrow.getWidth(),
                (float) bounds.height() / arrow.getHeight()
        );
        float arrowWidth = scalefactor * arrow.getWidth();
        float arrowHeight = scalefactor * arrow.getHeight();
        Rect r = new Rect(
                (int) (bounds.exactCenterX() - (arrowWidth * 0.5f)),
                (int) (bounds.exactCenterY() - (arrowHeight * 0.5f)),
                (int) (bounds.exactCenterX() + (arrowWidth * 0.5f)),
                (int) (bounds.exactCenterY() + (arrowHeight * 0.5f))
        );

        // save and restore bracket the rotation, so it turns only the arrow bitmap about the
        // centre of the texture.
        canvas.save();
        if (correctedDegree != 32767) {
            canvas.rotate(correctedDegree, bounds.centerX(), bounds.centerY());
        }
        canvas.drawBitmap(arrow, null, r, null);
        canvas.restore();

        titleTextPaint.setColor(ThemeUtil.resolveColorAttr(this.graphView.getContext(), R.attr.textColorWeatherExtra));

        return new BitmapTextureHolder(textureBitmap);
    }

    @Override
    public TextureHolder textureHolderPressureScale() {
        // try-with-resources closes the asset stream whether or not decoding succeeds. A missing
        // asset reaches the caller as an unchecked RuntimeException.
        try (InputStream textureStream = this.graphView.getContext().getAssets().open("shader_scales/pressure_scale.png")) {
            return new BitmapTextureHolder(BitmapFactory.decodeStream(textureStream), false);
        } catch (IOException e) {
            throw new RuntimeException("textureHolderPressureScale not found");
        }
    }

    @Override
    public TextureHolder textureHolderStdTemperatureScale() {
        // A single pixel filled with the theme's highlight colour, so sampling this scale anywhere
        // gives that one colour.
        Bitmap textureBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(textureBitmap);
        c.drawColor(ThemeUtil.resolveColorAttr(this.graphView.getContext(), R.attr.textColorWeatherHighlight));
        return new BitmapTextureHolder(textureBitmap, false);
    }

    @Override
    public TextureHolder textureHolderTemperatureScale() {
        // Loads the blurred temperature scale image from assets, the same way as the pressure
        // scale.
        try (InputStream textureStream = this.graphView.getContext().getAssets().open("shader_scales/temp_scale_blurred_saturation.png")) {
            return new BitmapTextureHolder(BitmapFactory.decodeStream(textureStream), false);
        } catch (IOException e) {
            throw new RuntimeException("textureHolderTemperatureScale not found");
        }
    }

    @Override
    public TextureSize textureSizeForString(String text, PrognoseGraphFontSize fontSize) {
        Rect textBounds = new Rect();
        Paint paint;
        switch (fontSize) {
            case SMALL:
                paint = smallTextPaint;
                break;
            case LEGEND:
                paint = legendTextPaint;
                break;
            case BIG:
                paint = bigTextPaint;
                break;
            case TITLE:
                paint = titleTextPaint;
                break;
            default:
                paint = defaultTextPaint;
                break;
        }
        paint.getTextBounds(text, 0, text.length(), textBounds);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Width is the ink box width plus one pixel. Height is the full font line height from top
        // to bottom plus one, truncated: top -14.8 and bottom 3.9 give 18.7 + 1 = 19.7, so 19.
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        return new TextureSize(textBounds.width() + 1, (int) (fontHeight + 1));
    }

    @Override
    public String timestampToDateString(long date) {
        // The weekday text uses the locale provided for the view's context, while
        // timestampToString formats only the time and passes no locale.
        return dataHelper.formatLongWeekday(date, LocaleProvider.getLocale(graphView.getContext()));
    }

    @Override
    public String timestampToString(long date) {
        return dataHelper.formatTime(date);
    }

    @Override
    public void updateContentSize(float width, float height) {
    }
}
