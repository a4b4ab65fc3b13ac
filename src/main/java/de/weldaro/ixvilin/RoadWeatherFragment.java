/*
 * Shows road-weather stations on the legacy map. updateSections cancels any scheduled loader, then
 * builds and schedules a cached JSON request for the road-weather URL. The resulting
 * StrassenwetterOverview reaches applyOverview through dispatchOverview. applyOverview gives the
 * station list and stationCallback to the overlay handler and passes the section data to
 * onSectionsLoaded. stationCallback draws each station label into a bitmap: condition icon, name
 * with a white halo, then air, dew-point and road-surface temperatures. It builds paints and icons
 * once and shares scaled icon bitmaps per condition through bitmapCache.
 */
package de.weldaro.ixvilin;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.drawable.DrawableKt;
import androidx.core.content.ContextCompat;
import app.loader.LoadResult;
import app.render.BitmapTextureHolder;
import app.result.ApiConfig;
import app.result.CacheHeaderJsonRequest;
import app.result.WeatherRequestScheduler;
import http.HttpRequest;

import de.weldaro.ixvilin.map.MapStateHandler;
import de.weldaro.ixvilin.model.StrassenwetterOverview;
import de.weldaro.ixvilin.shared.map.GefahrenAnimationenMode;
import de.weldaro.ixvilin.shared.map.StrassenwetterCallback;
import de.weldaro.ixvilin.shared.map.StrassenwetterData;
import de.weldaro.ixvilin.shared.map.StrassenwetterKondition;
import de.weldaro.ixvilin.shared.map.TextureHolder;
import de.weldaro.ixvilin.shared.map.TextureSize;
import de.weldaro.ixvilin.util.InfoTexteUtil;
import de.weldaro.ixvilin.util.TypefaceUtils;
import de.weldaro.ixvilin.util.ValueFormatter;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class RoadWeatherFragment extends AbstractMapFragment<StrassenwetterOverview> {

    public static final String TAG2 = "de.weldaro.ixvilin.h2";

    /**
     * Label renderer given to the overlay with every station list; its lazily built paints and
     * drawables last as long as this fragment does.
     */
    private StrassenwetterCallback stationCallback = new StrassenwetterCallback() {

        // iconSize is 28dp and textSize 14dp, both in pixels, filled by ensureInitialized; every
        // use must come after that call.
        float iconSize;
        float textSize;
        float textHeight;

        Paint textPaint;
        Paint strokePaint;

        // Once true, ensureInitialized does nothing more; it is never reset.
        boolean initialized = false;

        // Drawable for each road condition, filled for eight conditions in ensureInitialized;
        // getIcon expects every station's condition to have an entry.
        Map<StrassenwetterKondition, Drawable> iconDrawables = new HashMap<>();

        @Override public TextureHolder getIcon(int width, int height, StrassenwetterData station) {
            // When isAdded() is false an empty texture is returned before any resources are touched.
            if (isAdded() == false) {
                return new BitmapTextureHolder(null);
            }

            ensureInitialized();
            // A new bitmap of the requested size is made on every call; only the icon image is
            // reused across calls.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            Drawable drawable = iconDrawables.get(station.getKondition());
            Resources res = getResources();
            int iconWidth = res.getDimensionPixelSize(R.dimen.map_label_height);
            // Icon width is the map_label_height dimension and the height keeps the drawable's
            // aspect ratio. Example: a 60 px dimension and a 40×50 drawable give 60×75.
            int iconHeight = (int)(iconWidth * ((float)drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth()));
            // Scaled icons are cached per condition in the fragment-wide EnumMap, so each
            // condition is rasterised once, at the size from its first call.
            Bitmap drawableBitmap = bitmapCache.get(station.getKondition());
            if (drawableBitmap == null) {
                drawable.setBounds(0, 0, iconWidth, iconHeight);
                drawableBitmap = DrawableKt.toBitmap(drawable, iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
                bitmapCache.put(station.getKondition(), drawableBitmap);
            }

            // The icon is centred horizontally, but its vertical offset uses iconSize rather than
            // the drawn height. Example: height 120 and iconSize 56 give startY 60 − 28 = 32.
            int startX = (int)(width / 2.0f - iconWidth / 2.0f);
            int startY = (int)(height / 2.0f - iconSize / 2.0f);
            canvas.drawBitmap(drawableBitmap, new Rect(0, 0, iconWidth, iconHeight), new Rect(startX, startY, startX+iconWidth, startY + iconHeight), null);

            // From here on, coordinates are relative to the label centre, and the CENTER text
            // alignment centres each string on x = 0.
            canvas.translate(width / 2, height / 2);

            // The name is drawn twice, first with the white stroke-and-shadow paint, then with the
            // fill paint, which gives it a halo; its baseline is 0.6 iconSize above the centre.
            canvas.drawText(station.getName(), 0, -iconSize * 0.6f, strokePaint);
            canvas.drawText(station.getName(), 0, -iconSize * 0.6f, textPaint);

            // textPaint is shared by all labels, so its colour is saved here and restored after
            // the three temperature lines.
            int color = textPaint.getColor();

            // Three lines sit 1.4, 2.4 and 3.4 text sizes below the centre: air temperature, dew
            // point in a fixed colour, then road surface temperature, each with one decimal and a
            // degree sign.
            textPaint.setColor(colorForTemperature(station.getAirTemperature()));
            canvas.drawText(ValueFormatter.formatValue(station.getAirTemperature(), 1, "°"), 0, textSize * 1.4f, textPaint);
            textPaint.setColor(-11117717);
            canvas.drawText(ValueFormatter.formatValue(station.getDewPointTemperature(), 1, "°"), 0, textSize * 2.4f, textPaint);
            textPaint.setColor(colorForTemperature(station.getRoadSurfaceTemperature()));
            canvas.drawText(ValueFormatter.formatValue(station.getRoadSurfaceTemperature(), 1, "°"), 0, textSize * 3.4f, textPaint);
            textPaint.setColor(color);

            return new BitmapTextureHolder(bitmap);
        }

        // Width is the text width, but at least one label height; height is always two label
        // heights. Example: with a 60 px dimension, 90 px of text gives 90×120 and 40 px gives
        // 60×120.
        @Override public TextureSize measureLabel(String name) {
            ensureInitialized();
            Rect bounds = new Rect();
            textPaint.getTextBounds(name, 0, name.length(), bounds);

            int width = getResources().getDimensionPixelSize(R.dimen.map_label_height);

            return new TextureSize(Math.max(bounds.right - bounds.left, width * 1), width * 2);
        }

        // Exactly 32767 maps to black, values below 0 and above 2 each get their own colour, and 0
        // through 2 inclusive maps to black. Example: −0.5 gives the first colour, 2.0 black, 2.1
        // the second.
        private int colorForTemperature(float value) {
            if (value == 32767.0f) {
                return Color.BLACK;
            }

            if (value < 0d) {
                return -1951434;
            }

            if (value > 2d) {
                return -10314172;
            }

            return Color.BLACK;
        }

        // Builds the shared paints, sizes and icons on the first call; the fragment must be
        // attached, because this uses getResources and requireContext.
        private void ensureInitialized() {
            if (!initialized) {
                initialized = true;
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

                textPaint = new Paint();
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setAntiAlias(true);
                textPaint.setFilterBitmap(true);
                textPaint.setColor(Color.BLACK);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, displayMetrics);
                textPaint.setTextSize(textSize);
                textHeight = -textPaint.getFontMetrics().ascent - textPaint.getFontMetrics().descent;
                // The typeface is set before strokePaint copies textPaint, so both paints share
                // it.
                TypefaceUtils.applyMedium(textPaint);

                // The copy takes the fill paint's size, alignment and typeface, so the halo lines
                // up with the text drawn over it.
                strokePaint = new Paint(textPaint);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setColor(Color.WHITE);
                float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, displayMetrics);
                strokePaint.setStrokeWidth(strokeWidth);
                // A white shadow six stroke widths wide around the stroke widens the halo behind
                // the name.
                strokePaint.setShadowLayer(strokeWidth * 6f, 0, 0, Color.WHITE);

                iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, displayMetrics);

                iconDrawables.put(StrassenwetterKondition.TROCKEN, ContextCompat.getDrawable(requireContext(), R.drawable.marker_map_right_dry));
                iconDrawables.put(StrassenwetterKondition.FEUCHT, ContextCompat.getDrawable(requireContext(), R.drawable.marker_map_right_wet));
                iconDrawables.put(StrassenwetterKondition.SCHNEE, ContextCompat.getDrawable(requireContext(), R.drawable.marker_map_right_snow));
                iconDrawables.put(StrassenwetterKondition.REIF, ContextCompat.getDrawable(requireContext(), R.drawable.marker_map_right_frost));
                iconDrawables.put(StrassenwetterKondition.UEBERFRIERENDE_NAESSE, ContextCompat.getDrawable(requireContext(), R.drawable.marker_map_right_ice_wet));
                iconDrawables.put(StrassenwetterKondition.GLATTEIS, ContextCompat.getDrawable(requireContext(), R.drawable.marker_map_right_ice));
                iconDrawables.put(StrassenwetterKondition.UNKNOWN_37676, ContextCompat.getDrawable(requireContext(), R.drawable.marker_map_right_unknown));
                iconDrawables.put(StrassenwetterKondition.NO_DATA, ContextCompat.getDrawable(requireContext(), R.drawable.marker_map_right_nodata));

                // Bounds start at intrinsic size; getIcon sets them again to the scaled size
                // before rasterising.
                for (Drawable iconDrawable : iconDrawables.values()) {
                    iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
                }
            }
        }
    };

    /**
     * Static entry point through which the loader callback reaches the private applyOverview.
     */
    public static void dispatchOverview(RoadWeatherFragment fragment, StrassenwetterOverview overview, LoadResult loadResult) {
        fragment.applyOverview(overview, loadResult);
    }

    public static RoadWeatherFragment newInstance() {
        return new RoadWeatherFragment();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // After the base view is built, the map is switched to the legacy map with the NORMAL
        // group.
        getMapFragment().switchToLegacyMap().setMapGroup(MapStateHandler.Group.NORMAL);
        return view;
    }

    private void applyOverview(StrassenwetterOverview strassenwetterOverview, LoadResult loadResult) {
        // Each overview replaces the overlay's station list; getNow() is passed for two parameters
        // of onSectionsLoaded.
        animationOverlayHandler.setStrassenwetterStations(strassenwetterOverview.getSwStationList(), stationCallback);
        onSectionsLoaded(strassenwetterOverview.getData(), strassenwetterOverview.getNow(), strassenwetterOverview.getNow(), strassenwetterOverview.getRanges());
    }

    @Override
    protected boolean showsLegend() {
        return false;
    }

    @Override protected void setupLegend() {
        addLegendItem(R.drawable.marker_ww_legend_warnzellenumriss);
    }

    @Override protected String getMapProductId() {
        return InfoTexteUtil.getInfoText(InfoTexteUtil.InfoTextName.STRASSENWETTER, getContext());
    }

    @Override
    protected GefahrenAnimationenMode getAnimationMode() {
        return GefahrenAnimationenMode.STRASSENWETTER;
    }

    @Override protected int getTitleResId() {
        return R.string.map_title_roadweather;
    }

    /**
     * The previous loader is cancelled first, so this fragment keeps only one scheduled request;
     * the new one has forceRevalidate turned off.
     */
    @Override protected void updateSections() {
        if (getSectionLoader() != null) {
            WeatherRequestScheduler.unschedule(getSectionLoader());
        }

        setSectionLoader(new CacheHeaderJsonRequest<>(
                new HttpRequest(buildRequestUrl()),
                StrassenwetterOverview.class, true));
        getSectionLoader().setForceRevalidate(false);
        // Success goes to StrassenwetterOverviewCallback and errors to ErrorForwarder, both bound
        // to this fragment.
        WeatherRequestScheduler.schedule2(getSectionLoader(), new StrassenwetterOverviewCallback(this), new ErrorForwarder(this));
    }

    /**
     * Protected, so subclasses may return a different URL for the request.
     */
    protected String buildRequestUrl() {
        return ApiConfig.getRoadWeatherUrl(getContext());
    }

    /**
     * Shared by all labels of this fragment; being keyed by condition, it holds at most one bitmap
     * per condition.
     */
    public final Map<StrassenwetterKondition, Bitmap> bitmapCache = new EnumMap<>(StrassenwetterKondition.class);
}
