/*
 * Shows a forecast graph drawn with OpenGL by a PrognoseGraphRenderer, with a transparent
 * ViewPager laid over it so the user can swipe from day to day. The view is its own GL renderer
 * and forwards surface and frame callbacks to the PrognoseGraphRenderer, while the anonymous
 * callbacks object draws text, weather icons, wind arrows and masks into Android bitmaps that the
 * renderer takes as textures. Forecast data that arrives before the surface exists is kept as a
 * single pending task and posted once onSurfaceChanged marks the surface ready. Pager scrolling
 * feeds the renderer's content offset and arrow position, and the renderer's moveToDay callback
 * moves the pager in return. A screenshot is read from the framebuffer after the next drawn frame
 * and posted back to the UI thread.
 */
package de.weldaro.ixvilin.views.graphs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.map.TextureHolder;
import de.weldaro.ixvilin.shared.map.TextureSize;
import de.weldaro.ixvilin.shared.map.WindUnit;
import de.weldaro.ixvilin.shared.prognosegraph.MosmixForecast;
import de.weldaro.ixvilin.shared.prognosegraph.MosmixForecastDay;
import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphCallbacks;
import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphFontSize;
import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphListener;
import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphRenderer;
import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphTextureType;
import de.weldaro.ixvilin.util.AppResources;
import de.weldaro.ixvilin.util.DrawableBitmaps;
import de.weldaro.ixvilin.util.FontSizes;
import de.weldaro.ixvilin.util.PaintStyles;
import de.weldaro.ixvilin.util.TextFormatter;
import de.weldaro.ixvilin.util.ThemeColors;
import de.weldaro.ixvilin.util.TimeFormatPreferences;
import de.weldaro.ixvilin.util.TimeFormatter;
import de.weldaro.ixvilin.views.PopupGraphTimeView;
import app.render.GlTextureView;
import app.render.BitmapTextureHolder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Works as both the GL surface and its GLSurfaceView.Renderer: onSurfaceCreated, onSurfaceChanged
 * and onDrawFrame run on the GL thread, while the setters, the pager and the screenshot callback
 * run on the UI thread.
 */
public class NewPrognoseGraphView extends GlTextureView implements GLSurfaceView.Renderer
{
    /**
     * Created lazily in onAttachedToWindow and added to the parent as a sibling, so it stays null
     * until the view is attached.
     */
    private DayPager dayPager;
    /**
     * Stays at -1 until queueForecastData has run, which lets onAttachedToWindow tell that no day
     * count is known yet.
     */
    private int dayCount = -1;

    private PrognoseGraphRenderer renderer;

    /**
     * Both fields are read and written only inside synchronized (this), because onSurfaceChanged
     * sets them on the GL thread and runWhenSurfaceReady reads them on the caller's thread.
     */
    private boolean surfaceReady = false;
    /**
     * Holds at most one task, so a second queue call before the surface is ready replaces the
     * first.
     */
    private Runnable pendingRunnable;

    /**
     * Volatile because requestScreenshot writes these on the UI thread and onDrawFrame reads them
     * on the GL thread.
     */
    private volatile boolean screenshotRequested = false;
    private volatile BitmapCallback screenshotCallback = null;

    private TimeFormatter dateFormatter = TimeFormatter.getInstance();

    /**
     * The four text paints are shared by every texture callback, so each callback sets alignment,
     * color or alpha on them before drawing.
     */
    private Paint smallTextPaint = new Paint();
    private Paint legendTextPaint;
    private Paint textPaint;
    private Paint centeredTextPaint;
    private Paint pinkPaint;
    private Paint bluePaint;

    private DaySelectedListener listener;

    /**
     * Receives the captured frame once. linkScreenshotWithBitmap clears the callback after it
     * calls it.
     */
    public interface BitmapCallback {
        void onBitmapReady(Bitmap bm);
    }

    /**
     * Receives the page index each time the pager settles on a new day.
     */
    public interface DaySelectedListener {
        void onDaySelected(int currentDay);
    }

    public NewPrognoseGraphView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the paints first because the callbacks passed to PrognoseGraphRenderer.create use
     * them when the renderer asks for text textures.
     */
    public NewPrognoseGraphView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Text sizes go up from 10 for small text, 11 for the legend, 12 by default, to 13 for
        // centered and big text, each converted to pixels for the screen.
        smallTextPaint.setTextSize(FontSizes.toPixels(getResources(), 10));
        smallTextPaint.setAntiAlias(true);
        PaintStyles.applyDefaultFont(smallTextPaint);

        // Copies smallTextPaint so the legend keeps its anti-aliasing and font and only the size
        // changes.
        legendTextPaint = new Paint(smallTextPaint);
        legendTextPaint.setTextSize(FontSizes.toPixels(getResources(), 11));

        textPaint = new Paint();
        textPaint.setTextSize(FontSizes.toPixels(getResources(), 12));
        textPaint.setAntiAlias(true);
        PaintStyles.applyDefaultFont(textPaint);

        centeredTextPaint = new Paint();
        centeredTextPaint.setTextSize(FontSizes.toPixels(getResources(), 13));
        centeredTextPaint.setAntiAlias(true);
        centeredTextPaint.setTextAlign(Paint.Align.CENTER);
        PaintStyles.applyValueFont(centeredTextPaint);

        pinkPaint = new Paint();
        pinkPaint.setColor(0xFFFF00FF);

        bluePaint = new Paint();
        bluePaint.setColor(0xFF0000FF);

        // A non-opaque surface lets the views behind the graph show through wherever the renderer
        // leaves pixels transparent.
        setOpaque(false);
        // Must come before any rendering: from here on the GL callbacks below are what drive the
        // PrognoseGraphRenderer.
        setRenderer(this);

        // The renderer is given the screen density, the app resources, the callbacks for measuring
        // and drawing textures, and the current theme mode.
        renderer = PrognoseGraphRenderer.create(getResources().getDisplayMetrics().density,
            new AppResources(context),
            new PrognoseGraphCallbacks()
            {
                @Override
                public WindUnit getUsedWindUnit() {
                    // Read on every call, so a change to the stored wind unit shows up the next
                    // time the renderer asks.
                    return StorageManager.getInstance(context).getUsedWindUnit();
                }

                @Override
                public void updateContentSize(float width, float height) {
                }

                @Override
                public void invalidate() {
                    // Renderer invalidation becomes a request for a new GL frame, not a normal
                    // View redraw.
                    requestRender();
                }

                @Override
                public void moveToDay(int day) {
                    // Skips setCurrentItem when the pager is already on that day, so a moveToDay
                    // that comes from a page change does not select the same page again.
                    if (dayPager.getCurrentItem() != day)
                        dayPager.setCurrentItem(day);
                }

                @Override
                public String timestampToString(long timestamp) {
                    return dateFormatter.formatTime(timestamp);
                }

                @Override
                public String timestampToDateString(long time) {
                    return dateFormatter.formatDate(time, TimeFormatPreferences.fromContext(getContext()));
                }

                @Override
                public String parseStringResourceKeyToString(String stringResourceKey) {
                    // Resolves the key at run time as a string resource name in the app package,
                    // for example a key "today" looks up R.string.today.
                    int id = getResources().getIdentifier(stringResourceKey, "string", context.getPackageName());

                    return context.getString(id);
                }

                @Override
                public TextureHolder textureHolderStdTemperatureScale() {
                    // A 1x1 bitmap filled with one theme color serves as a flat color scale
                    // texture.
                    Bitmap bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(bmp);
                    c.drawColor(ThemeColors.resolveColor(context, R.attr.colorStdTemperatureScale));

                    return new BitmapTextureHolder(bmp, false);
                }

                @Override
                public TextureHolder textureHolderTemperatureScale() {
                    // Try-with-resources closes the asset stream after decoding. A missing asset
                    // turns into an unchecked exception.
                    try (InputStream in = getContext().getAssets().open("shader_scales/temp_scale_blurred_saturation.png")) {
                        Bitmap bmp = BitmapFactory.decodeStream(in);

                        return new BitmapTextureHolder(bmp, false);
                    } catch (IOException e) {
                        throw new RuntimeException("textureHolderTemperatureScale not found");
                    }
                }

                @Override
                public TextureHolder textureHolderForWind(int speed, int direction, float width, float height) {
                    Rect tempRect = new Rect();
                    // The bitmap has the exact size the renderer asked for, truncated to whole
                    // pixels, and tempRect takes its full bounds.
                    Bitmap bmp = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(bmp);
                    c.getClipBounds(tempRect);

                    int angle = TextFormatter.windDirectionToAngle(direction);
                    String gust = TextFormatter.formatValue(speed, 0, "");

                    Bitmap arrow;

                    // A speed of 32767 selects the no-data indicator drawable in place of the
                    // direction arrow; the speed text is drawn either way.
                    if (speed == 32767) {
                        arrow = DrawableBitmaps.fromDrawableTinted(getContext(), R.drawable.ic_windindicator_no_data, ThemeColors.resolveColor(context, R.attr.colorGraphWindIcon));
                    } else {
                        arrow = DrawableBitmaps.fromDrawableTinted(getContext(), R.drawable.ic_windindicator_new, ThemeColors.resolveColor(context, R.attr.colorGraphWindIcon));
                    }

                    // Uses the smaller of the two scale factors so the arrow fits inside the
                    // bitmap without distortion. Example: a 40x40 bitmap and a 20x10 arrow give
                    // min(2, 4) = 2, so the arrow is drawn 40x20.
                    float aspectRatio = Math.min((float)tempRect.width() / arrow.getWidth(), (float)tempRect.height() / arrow.getHeight());

                    // Centers the scaled arrow. With the numbers above the center is (20, 20), so
                    // destRect is (0, 10, 40, 30).
                    Rect destRect = new Rect((int)(tempRect.exactCenterX() - 0.5f * arrow.getWidth() * aspectRatio), (int)(tempRect.exactCenterY() - 0.5f * arrow.getHeight() * aspectRatio), (int)(tempRect.exactCenterX() + 0.5f * arrow.getWidth() * aspectRatio), (int)(tempRect.exactCenterY() + 0.5f * arrow.getHeight() * aspectRatio));

                    c.save();
                    // Rotates around the bitmap center so the arrow turns in place. save and
                    // restore keep the rotation off the speed text drawn next.
                    c.rotate(angle, tempRect.centerX(), tempRect.centerY());
                    c.drawBitmap(arrow, null, destRect, null);
                    c.restore();

                    // Sets CENTER again because textureHolderForString may have left this shared
                    // paint left-aligned for BIG text.
                    centeredTextPaint.setTextAlign(Paint.Align.CENTER);
                    centeredTextPaint.setColor(ThemeColors.resolveColor(context, R.attr.colorSelectedProduct));
                    // Subtracting half of (descent + ascent) moves the baseline so the text's
                    // vertical middle sits on the bitmap center.
                    c.drawText(gust, tempRect.exactCenterX(), tempRect.exactCenterY() - 0.5f*(centeredTextPaint.descent() + centeredTextPaint.ascent()), centeredTextPaint);

                    return new BitmapTextureHolder(bmp);
                }

                @Override
                public TextureHolder textureHolderForString(String text, PrognoseGraphFontSize fontSize, boolean isCenter, int color, float width, float height) {
                    Rect tempRect = new Rect();
                    Bitmap bmp = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(bmp);
                    c.getClipBounds(tempRect);

                    Paint paint = null;
                    final PrognoseGraphFontSize type = fontSize;

                    // BIG maps to the centered value paint; any size other than LEGEND, SMALL or
                    // BIG falls back to textPaint.
                    switch (type) {
                        case LEGEND:
                            paint = legendTextPaint;
                            break;
                        case SMALL:
                            paint = smallTextPaint;
                            break;
                        case BIG:
                            paint = centeredTextPaint;
                            break;
                        default:
                            paint = textPaint;
                            break;
                    }


                    // Changes alignment and color on the shared paint; the other callbacks set
                    // both again before they use it.
                    paint.setTextAlign(isCenter ? Paint.Align.CENTER : Paint.Align.LEFT);
                    paint.setColor(color);

                    Rect boundsRect = new Rect();
                    paint.getTextBounds(text, 0, text.length(), boundsRect);

                    // Both branches center the text: with CENTER alignment x is just the bitmap
                    // center, while with LEFT alignment x moves left by the bounds center.
                    // Example: on a 100x20 bitmap, text bounds (0, -9, 30, 0) give x = 50 - 15 =
                    // 35 and y = 10 + 4.5 = 14.5.
                    c.drawText(text, isCenter ? tempRect.exactCenterX() : tempRect.exactCenterX() - boundsRect.exactCenterX(), tempRect.exactCenterY() - boundsRect.exactCenterY(), paint);

                    return new BitmapTextureHolder(bmp);
                }

                @Override
                public TextureSize textureSizeForString(String text, PrognoseGraphFontSize fontSize) {
                    Paint paint = null;
                    Rect bounds = new Rect();
                    final PrognoseGraphFontSize type = fontSize;

                    switch (type) {
                        case LEGEND:
                            paint = legendTextPaint;
                            break;
                        case SMALL:
                            paint = smallTextPaint;
                            break;
                        case BIG:
                            paint = centeredTextPaint;
                            break;
                        default:
                            paint = textPaint;
                            break;
                    }

                    // Uses the same paint choice as textureHolderForString, so the size measured
                    // here fits the text that method draws.
                    paint.getTextBounds(text, 0, text.length(), bounds);

                    // don't forget the anti aliasing

                    return new TextureSize(bounds.width() + 1, bounds.height() + 1);
                }

                @Override
                public TextureHolder textureHolderForArrowMask(float width, float height, boolean isEightDaySeries) {
                    Rect tempRect = new Rect();
                    Bitmap bmp = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(bmp);
                    c.getClipBounds(tempRect);

                    // The eight-day series uses the 3-hour mask drawable, any other series the
                    // 1-hour one. The mask is stretched over the whole bitmap.
                    Bitmap graybmp = DrawableBitmaps.fromDrawable(NewPrognoseGraphView.this.getContext(), isEightDaySeries ? R.drawable.ic_prognose_graph_arrow_mask_3hours : R.drawable.ic_prognose_graph_arrow_mask_1hour);

                    c.drawBitmap(graybmp, null, tempRect, null);

                    return new BitmapTextureHolder(bmp);
                }

                @Override
                public TextureHolder textureHolderForObject(PrognoseGraphTextureType textureType, int value, float width, float height) {
                    Rect tempRect = new Rect();
                    Bitmap bmp = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(bmp);
                    c.getClipBounds(tempRect);

                    final PrognoseGraphTextureType type = textureType;

                    // Only ICON and PERCIPITATION_PROPABILITY draw anything; any other type
                    // returns a transparent bitmap of the asked size.
                    if (type == PrognoseGraphTextureType.ICON) {
                        // The icon is looked up by resource name from the value, and 32767 falls
                        // back to icon 32.
                        Bitmap bm = DrawableBitmaps.fromResourceName("weathericon_" + (value == 32767 ? 32 : value), getResources(), context.getPackageName());

                        // If no resource matches the name, nothing is drawn and the bitmap stays
                        // transparent.
                        if (bm != null) {
                            // Same fit-and-center scaling as the wind arrow: the icon keeps its
                            // aspect ratio and is centered in the bitmap.
                            final float aspectRatio = Math.min((float) tempRect.width() / bm.getWidth(), (float) tempRect.height() / bm.getHeight());

                            Rect targetRect = new Rect((int) ((float) tempRect.exactCenterX() - aspectRatio * (float) bm.getWidth() * 0.5f), (int) ((float) tempRect.exactCenterY() - aspectRatio * (float) bm.getHeight() * 0.5f), (int) ((float) tempRect.exactCenterX() + aspectRatio * (float) bm.getWidth() * 0.5f), (int) ((float) tempRect.exactCenterY() + aspectRatio * (float) bm.getHeight() * 0.5f));

                            c.drawBitmap(bm, null, targetRect, null);
                        }


                    } else if (type == PrognoseGraphTextureType.PERCIPITATION_PROPABILITY) {
                        float percent = value;

                        String percString = TextFormatter.formatValue(percent, 0, "%");

                        // Maps 0..100 % to alpha 20..255. Example: 50 % gives ceil(117.5) + 20 =
                        // 138, 100 % gives 235 + 20 = 255.
                        int opacity = (int) Math.ceil(percent * 2.35f) + 20;

                        // A value of 32767 gets the lowest opacity, 20, no matter which number it
                        // would map to.
                        if (value == 32767) {
                            opacity = 20;
                        }

                        Rect boundsRect = new Rect();

                        // Alignment and color are set again here because this paint is shared with
                        // the BIG text path.
                        centeredTextPaint.setTextAlign(Paint.Align.CENTER);
                        centeredTextPaint.setColor(ThemeColors.resolveColor(context, R.attr.colorOnSurface));
                        centeredTextPaint.setAlpha(opacity);
                        centeredTextPaint.getTextBounds(percString, 0, percString.length(), boundsRect);
                        c.drawText(percString, tempRect.exactCenterX(), tempRect.exactCenterY() - boundsRect.exactCenterY(), centeredTextPaint);
                        // Resets alpha to full so later drawing with this shared paint is not
                        // faded.
                        centeredTextPaint.setAlpha(255);
                    }

                    return new BitmapTextureHolder(bmp);
                }
            },
            ThemeColors.getThemeMode(context)
        );

    }

    private void applyForecastData(long startTimestamp, long endTimestamp, final MosmixForecast mosmixForecast, final MosmixForecast mosmixForecast2, final ArrayList<MosmixForecastDay> dayForecasts, final PopupGraphTimeView timeView) {
        // renderer.setData returns the time intervals that the popup time view then shows and
        // redraws.
        timeView.setTimeIntervalsAndInvalidate(renderer.setData(startTimestamp, endTimestamp, mosmixForecast, mosmixForecast2, dayForecasts));
    }

    private void runWhenSurfaceReady(Runnable r) {
        // Runs the task at once on the caller's thread when the surface is ready; otherwise
        // onSurfaceChanged posts it to the UI thread later.
        synchronized (this) {
            if (surfaceReady)
                r.run();
            else
                pendingRunnable = r;

        }
    }

    /**
     * Runs on the GL thread right after a frame is drawn, so glReadPixels sees that frame.
     */
    private void captureScreenshot() {
        long start = System.currentTimeMillis();

        int w = getWidth();
        int h = getHeight();

        int numpix = w*h;

        // Four bytes per pixel for GL_RGBA with unsigned bytes; a direct buffer is used because
        // glReadPixels writes straight into it.
        ByteBuffer pixels = ByteBuffer.allocateDirect(numpix * 4);
        pixels.order(ByteOrder.nativeOrder());
        // GL rows come back from the bottom of the surface to the top.
        GLES20.glReadPixels(0,0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);

        int[] pixels2 = new int[numpix];

        IntBuffer b = pixels.asIntBuffer();

        // Each int holds one pixel's four bytes read in native byte order.
        b.get(pixels2);

        // convert to bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);

        // Starting at offset numpix - w with stride -w writes the last GL row to the bitmap's top
        // row, flipping the image upright. Example: w = 3, h = 2 starts at index 3, then steps
        // back to index 0 for the second row.
        bitmap.setPixels(pixels2, numpix - w, -w, 0, 0, w, h);

        // inefficient
        short[] shortarray = new short[numpix];

        ShortBuffer shortpixels = ShortBuffer.wrap(shortarray);
        bitmap.copyPixelsToBuffer(shortpixels);

        // flip rgb565

        for (int i = 0; i < shortarray.length; i++) {
            short pix = shortarray[i];
            // Swaps the 5-bit fields at bits 0 to 4 and 11 to 15 and keeps the 6-bit middle field,
            // undoing the red/blue exchange that comes from reading RGBA bytes as ints. Example:
            // 0xF800 becomes 0x001F.
            shortarray[i] = (short) (((pix & 0x1F) << 11)  | ((pix & 0x7e0)) | ((pix & 0xF800) >> 11));
        }

        shortpixels.rewind();
        // rewind puts the buffer position back at zero after the copy out, so the swapped pixels
        // are copied back from the start.
        bitmap.copyPixelsFromBuffer(shortpixels);

        Log.w("share timing", "create bitmap: " + (System.currentTimeMillis() - start) + " ms");

        // Hands the bitmap from the GL thread to the UI thread.
        post(new ScreenshotPoster(this, bitmap));
    }

    @Override
    public int[][] getConfigSpecs() {
        // Two attribute lists that differ only by the extra pair 12337, 4 before the closing
        // value.
        return new int[][] {
            // with 4x multisampling
            new int[] { 12352, 4, 12351, 12430, 12324, 8, 12323, 8, 12322, 8, 12321, 8, 12325, 16, 12326, 8, 12337, 4, 12344 },
            // without multisampling
            new int[] { 12352, 4, 12351, 12430, 12324, 8, 12323, 8, 12322, 8, 12321, 8, 12325, 16, 12326, 8, 12344 }
        };
    }

    public void onScreenshotCaptured(Bitmap bitmap) {
        linkScreenshotWithBitmap(bitmap);
    }

    private void linkScreenshotWithBitmap(Bitmap bmp) {
        // The callback fires at most once per request; clearing it makes a later frame without a
        // new request deliver nothing.
        if (screenshotCallback != null)
        {
            screenshotCallback.onBitmapReady(bmp);

            screenshotCallback = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The pager is built only once per instance; later attaches reuse the one that exists.
        if (dayPager == null) {
            ViewGroup viewGroup = (ViewGroup) getParent();


            // The pager fills the parent and is added after this view, so it sits on top and gets
            // touches first while its pages stay transparent.
            dayPager = new DayPager(getContext());
            FrameLayout.LayoutParams frameLayoutParms = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dayPager.setLayoutParams(frameLayoutParms);

            dayPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {

                    // The arrow moves to the selected day only while a DaySelectedListener is set.
                    if (listener != null) {
                        listener.onDaySelected(position);
                        renderer.updateArrowPositionToDay(position);
                    }
                }
            });

            viewGroup.addView(dayPager);

            // Applies a day count that queueForecastData stored before the pager existed.
            if (dayCount > -1)
                dayPager.setDayCount(dayCount);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (dayPager == null) {
            ViewGroup viewGroup = (ViewGroup) getParent();

            viewGroup.removeView(dayPager);
            dayPager = null;
        }

        // Pauses the renderer on every detach.
        renderer.doPause();
    }

    /**
     * A ViewPager whose pages are empty Views; it gives swipe and scroll handling, and its scroll
     * offset is copied to the GL content.
     */
    class DayPager extends ViewPager {
        private PagerAdapter pagerAdapter;
        private int pageCount;
        /**
         * Set on each ACTION_DOWN, then read by the adapter to place the arrow where the touch
         * began.
         */
        private float touchStartX;

        public DayPager(Context context) {
            this(context, null);
        }

        public DayPager(Context context, AttributeSet attrs) {
            super(context, attrs);

            // The page count is pageCount, so the pager shows as many pages as setDayCount last
            // set.
            pagerAdapter = new PagerAdapter() {

                @Override
                public int getCount() {
                    return pageCount;
                }

                @Override
                public boolean isViewFromObject(View view, Object o) {
                    return view == o;
                }

                public void handleView(View view) {
                    updateArrowPosition(view);
                }

                private void updateArrowPosition(View view) {
                    // Uses the x of the last touch-down, not the view passed in.
                    renderer.setArrowPosition(touchStartX);
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {

                    // Each page is a new blank View; the graph itself is drawn by the GL surface
                    // below it.
                    View view = new View(getContext());
                    view.setOnClickListener(new ArrowClickListener(this));
                    container.addView(view);
                    return view;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public void startUpdate(ViewGroup container) {
                    super.startUpdate(container);
                }
            };

            setAdapter(pagerAdapter);
        }

        /**
         * notifyDataSetChanged makes the ViewPager read getCount again and rebuild its pages.
         */
        public void setDayCount(int data) {
            pageCount = data;
            pagerAdapter.notifyDataSetChanged();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            final int action = event.getActionMasked();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Only ACTION_DOWN is recorded; the event is still passed to ViewPager so
                    // swiping keeps working.
                    touchStartX = event.getX();
                    break;
            }

            return super.onInterceptTouchEvent(event);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);

            // Negating the horizontal scroll moves the graph left as the pager scrolls right,
            // keeping both in step.
            renderer.setContentOffset(-l);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        renderer.onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        // The renderer is sized first, so a pending task posted below runs against a sized
        // renderer.
        renderer.onSurfaceChanged(width, height);

        synchronized (this) {
            // From here on runWhenSurfaceReady runs tasks at once; any task held until now is
            // posted to the UI thread, not run on the GL thread.
            surfaceReady = true;

            if (pendingRunnable != null)
            { post(pendingRunnable); pendingRunnable = null; }
        }
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        renderer.onDrawFrame();

        // Checked after drawing, so the capture holds the frame just rendered; the flag is cleared
        // first so one request gives one capture.
        if (screenshotRequested) {
            // request screenshot images
            screenshotRequested = false;

            captureScreenshot();
        }
    }

    /**
     * Applies the data at once on the calling thread, with no wait for the surface and no change
     * to the day count, unlike queueForecastData.
     */
    public void setForecastData(final long startTimestamp, final long endTimestamp, final MosmixForecast mosmixForecast, final MosmixForecast mosmixForecast2, final ArrayList<MosmixForecastDay> dayForecasts, final PopupGraphTimeView timeView)
    {
        applyForecastData(startTimestamp, endTimestamp, mosmixForecast, mosmixForecast2, dayForecasts, timeView);
    }

    public void scrollToDay(int day, boolean b) {
        // True when the pager already shows that day.
        boolean willBeScrolled = dayPager.getCurrentItem() == day;

        dayPager.setCurrentItem(day, b);

        // Places the arrow only for a jump without animation to a day other than 0 that the pager
        // was not already on.
        if (!b && (day > 0 && !willBeScrolled)) {
            // position the arrow.. if day is not zero

            Calendar c = new GregorianCalendar();

            // Divides the pager width into 24 hour slots with integer division and uses the
            // current hour. Example: width 1080 gives 45 per slot, so at 14:00 the arrow goes to
            // 630.
            renderer.setArrowPosition(dayPager.getWidth() / 24 * c.get(Calendar.HOUR_OF_DAY));
        }
    }

    public void requestScreenshot(BitmapCallback callback) {
        // A request made before the last one was delivered replaces its callback, so only the
        // newest caller gets the bitmap.
        this.screenshotCallback = callback;
        screenshotRequested = true;

        // tell map easiest way is to invalidate on our surface
        invalidate();
    }

    public void setCurrentTimeIntervalOffset(int offset)
    {
        renderer.setCurrentTimeIntervalOffset(offset);
    }

    public void setDataListener(PrognoseGraphListener prognoseGraphListener) {
        renderer.setDataListener(prognoseGraphListener);
    }

    public void setListener(DaySelectedListener listener) {
        this.listener = listener;
    }

    public void queueForecastData(final long startTimestamp, final long endTimestamp, final MosmixForecast mosmixForecast, final MosmixForecast mosmixForecast2, final ArrayList<MosmixForecastDay> dayForecasts, final PopupGraphTimeView timeView)
    {
        // Stores the count first so a pager created later in onAttachedToWindow can still use it.
        this.dayCount = dayForecasts.size();

        if (dayPager != null)
            dayPager.setDayCount(dayCount);

        // Applies the data now if the surface is ready, otherwise holds it until onSurfaceChanged.
        runWhenSurfaceReady(new ForecastDataTask(this, startTimestamp, endTimestamp, mosmixForecast, mosmixForecast2, dayForecasts, timeView));
    }
}
