/*
 * Builds homescreen forecast graph renderers and turns them into bitmaps by running them in an
 * offscreen GL host. Each renderer gets a callbacks object that supplies Android-side services:
 * string resources, date formatting, and Canvas-drawn textures for text, weather icons,
 * precipitation probability, wind arrows and colour scales. The paints are created once per
 * callbacks object and reused across calls, so alignment and colour are set again before each
 * draw. Callers create a renderer with createGraphRenderer or createPollenRenderer and then pass
 * it to renderToBitmap.
 */
package app.render;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;

import app.gl.OffscreenRenderHost;
import androidx.core.content.ContextCompat;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.shared.map.TextureHolder;
import de.weldaro.ixvilin.shared.map.TextureSize;
import de.weldaro.ixvilin.shared.general.PollenType;
import de.weldaro.ixvilin.shared.graphs.WarningForecastString;
import de.weldaro.ixvilin.shared.map.WindUnit;
import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphCallbacks;
import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphFontSize;
import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphRenderer;
import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphTextureType;
import de.weldaro.ixvilin.util.AndroidDateUtils;
import de.weldaro.ixvilin.util.DateFormatter;
import de.weldaro.ixvilin.util.DimensionUtil;
import de.weldaro.ixvilin.util.DrawableUtil;
import de.weldaro.ixvilin.util.ThemeUtil;
import de.weldaro.ixvilin.util.TypefaceUtils;
import de.weldaro.ixvilin.util.ValueFormatter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PrognoseGraphBitmaps {

    /**
     * Draws the renderer into a width×height bitmap. The anonymous GL renderer only forwards each
     * callback to the shared renderer. The renderer is installed before readBitmap is called, and
     * it is paused before the host is released.
     */
    public static Bitmap renderToBitmap(final PrognoseGraphRenderer renderer, int width, int height) {
        OffscreenRenderHost renderHost = new OffscreenRenderHost(width, height);
        renderHost.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
                renderer.onSurfaceCreated();
            }

            @Override
            public void onSurfaceChanged(GL10 gl10, int surfaceWidth, int surfaceHeight) {
                renderer.onSurfaceChanged(surfaceWidth, surfaceHeight);
            }

            @Override
            public void onDrawFrame(GL10 gl10) {
                renderer.onDrawFrame();
            }
        });
        Bitmap bitmap = renderHost.readBitmap();
        renderer.doPause();
        renderHost.release();
        return bitmap;
    }

    public static PrognoseGraphRenderer createGraphRenderer(final Context context, final boolean warnings, final int days) {
        // Display density lets the graph scale with the screen. The warnings flag goes both to the
        // renderer and to the callbacks, where it picks the background of the standard temperature
        // scale.
        return PrognoseGraphRenderer.createHomescreenRenderer(context.getResources().getDisplayMetrics().density, new AndroidDateUtils(context), graphCallbacks(context, warnings), true, warnings, days);
    }

    /**
     * The homescreen pollen graph of one place: the values of the four pollen types the graph
     * knows (lists keyed by lower-case type name; a missing type is an empty list).
     */
    public static PrognoseGraphRenderer createPollenRenderer(final Context context, final ArrayList<PollenType> pollenTypes, final WarningForecastString pollen, final int days) {
        // Pollen graphs never run in warnings mode: false goes to both the callbacks and the
        // renderer.
        return PrognoseGraphRenderer.createHomescreenPollenRenderer(context.getResources().getDisplayMetrics().density, graphCallbacks(context, false), true, false, days, pollenTypes,
                pollenValues(pollen, "graeser"), pollenValues(pollen, "hasel"), pollenValues(pollen, "erle"), pollenValues(pollen, "birke"));
    }

    private static ArrayList<Integer> pollenValues(final WarningForecastString pollen, final String key) {
        // get returns null for an absent key. The fallback is a new list on each call, so no list
        // is shared between types.
        final ArrayList<Integer> values = pollen.getData().get(key);
        return values != null ? values : new ArrayList<Integer>();
    }

    /**
     * Text sizes are given in dp and converted to pixels: 10 for SMALL, 11 for LEGEND, 12 for the
     * default and 13 bold for BIG.
     */
    private static PrognoseGraphCallbacks graphCallbacks(final Context context, final boolean warnings) {
        final Resources resources = context.getResources();
        final Paint smallPaint = new Paint();
        smallPaint.setTextSize(DimensionUtil.dpToPx(resources, 10));
        smallPaint.setAntiAlias(true);
        TypefaceUtils.applyRegular(smallPaint);
        // The Paint copy constructor carries over anti-aliasing and typeface, so only the size
        // differs from the small paint.
        final Paint smallPaintBold = new Paint(smallPaint);
        smallPaintBold.setTextSize(DimensionUtil.dpToPx(resources, 11));

        final Paint regularPaint = new Paint();
        regularPaint.setTextSize(DimensionUtil.dpToPx(resources, 12));
        regularPaint.setAntiAlias(true);
        TypefaceUtils.applyRegular(regularPaint);

        final Paint bigPaint = new Paint();
        bigPaint.setTextSize(DimensionUtil.dpToPx(resources, 13));
        bigPaint.setAntiAlias(true);
        bigPaint.setTextAlign(Paint.Align.CENTER);
        TypefaceUtils.applyBold(bigPaint);

        final Paint tmpCircle = new Paint();
        final Paint tmpTmpCircle = new Paint();

        tmpCircle.setColor(0xFFFF00FF);
        tmpTmpCircle.setColor(0xFF0000FF);

        return new PrognoseGraphCallbacks() {

            private final DateFormatter dateFormatter = DateFormatter.getInstance();

            @Override
            public String parseStringResourceKeyToString(String stringResKey) {
                // Resolves a string resource by its name at run time. For an unknown name
                // getIdentifier returns 0, and getString then throws Resources.NotFoundException.
                return context.getString(context.getResources().getIdentifier(stringResKey, "string", context.getPackageName()));
            }

            @Override
            public void updateContentSize(float width, float height) {

            }

            @Override
            public void invalidate() {

            }

            @Override
            public WindUnit getUsedWindUnit() {
                // Wind values in these graphs are always treated as km/h.
                return WindUnit.KM_PER_H;
            }

            @Override
            public String timestampToString(long timestamp) {
                return dateFormatter.formatTime(timestamp);
            }

            @Override
            public ArrayList<Long> getDayStartTimes(long start, long end) {
                return dateFormatter.getDayStarts(start, end);
            }

            @Override
            public String timestampToDateString(long timestamp) {

                return dateFormatter.getWeekdayName(timestamp, context);
            }

            @Override
            public void moveToDay(int day) {

            }

            @Override
            public TextureHolder textureHolderStdTemperatureScale() {
                // A single pixel filled with the dark background when warnings is set, and with
                // the normal background otherwise, so the scale texture is one flat colour.
                Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(warnings ? ContextCompat.getColor(context, R.color.material_dark_background) : ContextCompat.getColor(context, R.color.material_color_background));
                return new BitmapTextureHolder(bitmap, false);
            }

            @Override
            public TextureHolder textureHolderPressureScale() {
                // An asset that cannot be opened becomes a RuntimeException, so the caller gets an
                // exception instead of a null texture.
                try (InputStream in = context.getAssets().open("shader_scales/pressure_scale.png")) {
                    Bitmap result = BitmapFactory.decodeStream(in);
                    return new BitmapTextureHolder(result, false);
                } catch (IOException e) {
                    throw new RuntimeException("textureHolderPressureScale not found");
                }
            }

            @Override
            public TextureHolder textureHolderTemperatureScale() {
                try (InputStream in = context.getAssets().open("shader_scales/temp_scale_blurred_saturation.png")) {
                    Bitmap result = BitmapFactory.decodeStream(in);
                    return new BitmapTextureHolder(result, false);
                } catch (IOException e) {
                    throw new RuntimeException("textureHolderTemperatureScale not found");
                }
            }

            @Override
            public int pollenColor(int value) {
                return 0;
            }

            @Override
            public TextureHolder textureHolderForArrowMask(float width, float height, boolean startWithSun) {
                Rect cb = new Rect();
                // The float size is truncated to int. The chosen mask drawable is stretched over
                // the whole texture, and the reversed mask is used when startWithSun is true.
                Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas(bitmap);
                cv.getClipBounds(cb);
                Bitmap arrowMaskBitmap = DrawableUtil.loadBitmap(context, (startWithSun ? R.drawable.arrow_mask_rev : R.drawable.arrow_mask));
                cv.drawBitmap(arrowMaskBitmap, null, cb, null);
                return new BitmapTextureHolder(bitmap);
            }

            @Override
            public TextureHolder textureHolderForString(String pStr, PrognoseGraphFontSize fontSize, boolean centered,
                                                        int color, float textureWidth, float textureHeight) {
                Rect cb = new Rect();
                Bitmap b = Bitmap.createBitmap((int) textureWidth, (int) textureHeight, Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas(b);
                cv.getClipBounds(cb);

                Paint paint;
                // This mapping must match the one in textureSizeForString, or the measured size
                // and the drawn text would use different paints.
                switch (fontSize) {
                    case SMALL:
                        paint = smallPaint;
                        break;
                    case LEGEND:
                        paint = smallPaintBold;
                        break;
                    case BIG:
                        paint = bigPaint;
                        break;
                    default:
                        paint = regularPaint;
                }

                // The paints are shared between calls and font sizes, so alignment and colour are
                // set on every call.
                paint.setTextAlign(centered ? Paint.Align.CENTER : Paint.Align.LEFT);
                paint.setColor(color);

                Rect textBounds = new Rect();
                paint.getTextBounds(pStr, 0, pStr.length(), textBounds);
                // getTextBounds is relative to the baseline origin, so subtracting its centre
                // centres the glyphs. For a texture 20 high, bounds top −9 and bottom 1 give
                // exactCenterY −4, so the baseline is at 14 and the glyphs span 5 to 15. Centred
                // text only needs the texture's centre x; left-aligned text is shifted by the
                // glyph centre.
                float xPos = centered ? cb.exactCenterX() : cb.exactCenterX() - textBounds.exactCenterX();
                float yPos = cb.exactCenterY() - textBounds.exactCenterY();

                cv.drawText(pStr, xPos, yPos, paint);
                return new BitmapTextureHolder(b);
            }

            @Override
            public TextureHolder textureHolderForObject(PrognoseGraphTextureType type, int val, float textureWidth, float textureHeight) {
                // 32767 marks a missing value
                Rect cb = new Rect();
                Bitmap b = Bitmap.createBitmap((int) textureWidth, (int) textureHeight, Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas(b);
                cv.getClipBounds(cb);

                if (type == PrognoseGraphTextureType.ICON) {
                    int iconID = val;
                    // A missing icon value falls back to icon 32.
                    if (iconID == 32767) {
                        iconID = 32;
                    }
                    // The icon is looked up by the name weathericon_<id>. If no bitmap comes back,
                    // nothing is drawn and the texture stays transparent.
                    Bitmap iconBitmap = DrawableUtil.loadBitmapByName(context, "weathericon_" + iconID, resources, context.getPackageName());
                    if (iconBitmap != null) {
                        // Fits the icon inside the box and keeps its aspect ratio. For a 40×30 box
                        // and a 100×100 icon, min(0.4, 0.3) = 0.3 gives a 30×30 icon centred in
                        // the box.
                        float scaleFactor = Math.min(cb.width() / (float) iconBitmap.getWidth(), cb.height() / (float) iconBitmap.getHeight());

                        float xPos = cb.exactCenterX();
                        float yPos = cb.exactCenterY();

                        float halfWidth = 0.5f * iconBitmap.getWidth() * scaleFactor;
                        float halfHeight = 0.5f * iconBitmap.getHeight() * scaleFactor;

                        cv.drawBitmap(iconBitmap, null, new Rect(
                                (int) (xPos - halfWidth),
                                (int) (yPos - halfHeight),
                                (int) (xPos + halfWidth),
                                (int) (yPos + halfHeight)
                        ), null);
                    }
                } else if (type == PrognoseGraphTextureType.PERCIPITATION_PROPABILITY) {

                    String formattedStr = ValueFormatter.formatTenths(val, 0, "%");
                    // Opacity grows with the value: val 0 gives 0 + 20 = 20, and val 1000 gives
                    // 235 + 20 = 255, full opacity. For the missing marker the formula would give
                    // a large number, so it is replaced by a fixed 20.
                    int alpha = (int) Math.ceil(val * 2.35f / 10f);

                    if (val != 32767) {
                        alpha += 20;
                    } else {
                        alpha = 20;
                    }

                    // center
                    Rect bounds = new Rect();
                    bigPaint.setTextAlign(Paint.Align.CENTER);
                    bigPaint.setColor(0xFF2D4B9B);
                    bigPaint.setAlpha(alpha);

                    bigPaint.getTextBounds(formattedStr, 0, formattedStr.length(), bounds);
                    float xPos = cb.exactCenterX();
                    float yPos = cb.exactCenterY() - bounds.exactCenterY();

                    cv.drawText(formattedStr, xPos, yPos, bigPaint);
                    // bigPaint is shared with the BIG string and wind textures, so its alpha goes
                    // back to opaque after this draw.
                    bigPaint.setAlpha(255);
                }
                return new BitmapTextureHolder(b);
            }

            @Override
            public TextureHolder textureHolderForWind(int speed, int dir, float textureWidth, float textureHeight) {
                Rect cb = new Rect();
                Bitmap b = Bitmap.createBitmap((int) textureWidth, (int) textureHeight, Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas(b);
                cv.getClipBounds(cb);

                // The arrow is rotated about the texture centre by the converted direction. The
                // speed label is drawn after restore, so it stays upright.
                int realDir = ValueFormatter.toAngleDegrees(dir);
                String formattedStr = ValueFormatter.formatTenths(speed, 0, "");

                Bitmap iconBitmap;
                // A missing speed shows a different icon; both icons are tinted with the warning
                // background colour.
                if (speed == 32767) {
                    iconBitmap = DrawableUtil.drawResourceToBitmap(context, R.drawable.ic_windslabicon, ThemeUtil.resolveColorAttr(context, R.attr.widgetBgColorWarning));
                } else {
                    iconBitmap = DrawableUtil.drawResourceToBitmap(context, R.drawable.ic_wind, ThemeUtil.resolveColorAttr(context, R.attr.widgetBgColorWarning));
                }

                // Same fit-and-centre scaling as the weather icon.
                float scaleFactor = Math.min(cb.width() / (float) iconBitmap.getWidth(), cb.height() / (float) iconBitmap.getHeight());

                float xPos = cb.exactCenterX();
                float yPos = cb.exactCenterY();

                float halfWidth = 0.5f * iconBitmap.getWidth() * scaleFactor;
                float halfHeight = 0.5f * iconBitmap.getHeight() * scaleFactor;

                Rect bitmapDest = new Rect(
                        (int) (xPos - halfWidth),
                        (int) (yPos - halfHeight),
                        (int) (xPos + halfWidth),
                        (int) (yPos + halfHeight)
                );
                cv.save();
                cv.rotate(realDir, cb.centerX(), cb.centerY());
                cv.drawBitmap(iconBitmap, null, bitmapDest, null);
                cv.restore();

                // wind speed
                bigPaint.setTextAlign(Paint.Align.CENTER);
                bigPaint.setColor(ThemeUtil.resolveColorAttr(context, R.attr.widgetTxtColor));
                float textX = cb.exactCenterX();
                // Centres on font metrics rather than glyph bounds. Ascent is negative, so ascent
                // −12 and descent 4 move the baseline 4 px below the centre, and every label gets
                // the same baseline whatever its digits.
                float textY = cb.exactCenterY() - 0.5f * (bigPaint.descent() + bigPaint.ascent());
                cv.drawText(formattedStr, textX, textY, bigPaint);
                return new BitmapTextureHolder(b);
            }

            @Override
            public TextureSize textureSizeForString(String pStr, PrognoseGraphFontSize fontSize) {
                Rect bounds = new Rect();
                Paint paint;
                switch (fontSize) {
                    case SMALL:
                        paint = smallPaint;
                        break;
                    case LEGEND:
                        paint = smallPaintBold;
                        break;
                    case BIG:
                        paint = bigPaint;
                        break;
                    default:
                        paint = regularPaint;
                }
                paint.getTextBounds(pStr, 0, pStr.length(), bounds);
                // The glyph box measured with the same paint as textureHolderForString, with one
                // pixel added to width and height.
                return new TextureSize(bounds.width() + 1, bounds.height() + 1);
            }
        };
    }
}
