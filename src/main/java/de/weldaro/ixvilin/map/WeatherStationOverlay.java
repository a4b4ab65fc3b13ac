/*
 * Draws a label for each weather station on the map. For the forecast step chosen by
 * forecastIndex, each label shows one of three views: a weather icon with the temperature, a wind
 * icon with speed and gust, or a rain-probability icon with the precipitation total. loadBitmaps
 * decodes the fixed wind and airplane bitmaps on the calling thread. It then loads the station
 * labels from the database in a background task, sizes and sorts them, and publishes them as the
 * overlay's items. setForecasts, setForecastIndex and setOverlayType change the state that
 * drawItem reads. drawItem looks up each station's forecast by id and draws nothing for stations
 * without one. Icons are decoded on first use and cached; onDetach recycles the cached icons and
 * the four fixed bitmaps.
 */
package de.weldaro.ixvilin.map;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import ch.ubique.libs.net.BackgroundTask;
import ch.ubique.libs.net.Job;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.db.SQLQueryWrapper;
import de.weldaro.ixvilin.model.StationForecast;
import de.weldaro.ixvilin.model.StationForecasts;
import de.weldaro.ixvilin.util.ColorPaints;
import de.weldaro.ixvilin.util.ColorScales.PrecipitationColors;
import de.weldaro.ixvilin.util.ColorScales.TemperatureColors;
import de.weldaro.ixvilin.util.ColorScales.WindColors;
import de.weldaro.ixvilin.util.TextFormat;
import de.weldaro.ixvilin.util.ResourceLookup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Draws every item with the canvas translated to the item's screen position, so all offsets in
 * drawItem are relative to the label's anchor at (0,0).
 */
public class WeatherStationOverlay extends ItemizedOverlay<StationLabel> {

    /**
     * onItemTap calls this only for stations that have forecast data, and it does not check for
     * null, so setListener must be called before such a tap arrives.
     */
    public interface StationListener {
        void onStationSelected(String id, String name);
    }


    /**
     * Indexed by the value of getPrecipitationProbability: 0, 1 and 2 pick these drawables in
     * order, and any other value draws no rain icon because loadRainIcon returns null.
     */
    public static int[] rainIconIds = {
            R.drawable.icon_niederschlagswahrscheinlichkeit_gering,
            R.drawable.icon_niederschlagswahrscheinlichkeit_mittel,
            R.drawable.icon_niederschlagswahrscheinlichkeit_hoch
    };



    /**
     * Written by the background job in loadBitmaps; its values become the overlay items.
     */
    HashMap<String, StationLabel> stationLabels;

    /**
     * Forecasts keyed by station id. While this is null, drawItem draws nothing and taps are
     * ignored.
     */
    StationForecasts forecasts;

    /**
     * Filled text whose colour drawItem changes for each value and then restores; outlinePaint is
     * a stroked copy drawn first under each string.
     */
    Paint textPaint;
    Paint outlinePaint;

    float textHeight;
    float textSize;
    float iconSize = 0;

    private Bitmap windArrow;
    private Bitmap windArrowStrong;
    private Bitmap windCalm;
    private Bitmap airplaneIcon;

    /**
     * A null decode result is also stored, so containsKey stays true and a failed decode is not
     * tried again on later draws.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Bitmap> weatherIconCache = new HashMap<>();
    /**
     * Filled lazily by loadRainIcon, slot for slot with rainIconIds.
     */
    private Bitmap rainIconCache[] = new Bitmap[4];

    private StationListener listener;

    public enum OverlayType { WEATHER, WIND, RAIN }
    private OverlayType overlayType = OverlayType.WEATHER;

    /**
     * Passed unchanged to every StationForecast getter; no range check is made here.
     */
    private int forecastIndex = 0;

    public WeatherStationOverlay(MapView context) {
        super(context);

        DisplayMetrics dMetrics = context.getResources().getDisplayMetrics();

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 14 dp converted to pixels for the current screen density.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, dMetrics);
        textPaint.setTextSize(textSize);
        // The ascent is negative, so -ascent minus descent is the height of a text line above its
        // baseline less the descent, e.g. ascent -13 and descent 3 give 10 px.
        textHeight = -textPaint.getFontMetrics().ascent - textPaint.getFontMetrics().descent;

        // The font is applied before outlinePaint copies textPaint, so the outline inherits the
        // same font, size and centre alignment.
        ColorPaints.applyFont(textPaint);

        outlinePaint = new Paint(textPaint);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.WHITE);

        float outlineStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dMetrics);
        outlinePaint.setStrokeWidth(outlineStrokeWidth);

        // At density 2, 40 dp gives 80 px; every icon is scaled so its height equals this value.
        iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dMetrics);

    }

    /**
     * Replaces all station data, refreshes the overlay through update and requests a redraw.
     */
    public void setForecasts(StationForecasts forecasts) {
        this.forecasts = forecasts;
        update(mapView);
        mapView.postInvalidate();
    }

    public void setForecastIndex(int forecastIndex) {
        this.forecastIndex = forecastIndex;
        update(mapView);
        mapView.postInvalidate();
    }

    @Override
    public void drawItem(StationLabel item, Canvas canvas, float x, float y, float rotation) {
        // Every exit path must translate back by (-x,-y); otherwise the next item would be drawn
        // with an offset.
        canvas.translate(x, y);

        StationForecast currentForecast = null;

        if(forecasts == null || !forecasts.getData().containsKey(item.id)) {
            canvas.translate(-x, -y);
            return;
        }

        currentForecast = forecasts.getData().get(item.id);

        if(overlayType == OverlayType.WEATHER) {

            Bitmap resizedWeatherIcon = loadWeatherIcon(currentForecast.getIconDisplay(forecastIndex));
            if (resizedWeatherIcon != null) {
                Matrix matrix = new Matrix();
                // The translate centres the bitmap on the origin, and the later scale about the
                // origin keeps it centred; e.g. a 50 px bitmap with an 80 px iconSize ends up
                // spanning -40 to 40.
                matrix.postTranslate(-resizedWeatherIcon.getWidth() / 2, -resizedWeatherIcon.getHeight() / 2);
                matrix.postScale(iconSize / resizedWeatherIcon.getHeight(), iconSize / resizedWeatherIcon.getHeight(), 0, 0);
                canvas.drawBitmap(resizedWeatherIcon, matrix, textPaint);
            }

            // The colours are saved so that the per-value colour does not carry over to the
            // station name or the next item.
            int oldColor = textPaint.getColor();
            int oldOutlineColor = outlinePaint.getColor();

            textPaint.setColor(TemperatureColors.getColor(currentForecast.getTemperature(forecastIndex)));
            outlinePaint.setColor(Color.BLACK);
            String temperatureString = TextFormat.format(currentForecast.getTemperature(forecastIndex), 1, "°");
            // The outline is drawn first so the filled text lies on top of it; the baseline sits
            // one text line below the icon's bottom edge.
            canvas.drawText(temperatureString, 0, iconSize / 2 + textHeight, outlinePaint);
            canvas.drawText(temperatureString, 0, iconSize / 2 + textHeight, textPaint);
            textPaint.setColor(oldColor);
            outlinePaint.setColor(oldOutlineColor);

        } else if(overlayType == OverlayType.WIND) {

            int oldColor = textPaint.getColor();
            int oldOutlineColor = outlinePaint.getColor();

            textPaint.setColor(WindColors.getColor(currentForecast.getWindSpeedForColor(forecastIndex)));
            outlinePaint.setColor(Color.BLACK);
            // Speed text is drawn only while both arrow bitmaps are loaded, that is after
            // loadBitmaps and before onDetach; the gust line below is drawn regardless.
            if(windArrow != null && windArrowStrong != null) {
                int direction = currentForecast.getWindDirectionDisplay(forecastIndex);
                // 32767: no wind icon is drawn
                if(direction != 32767) {
                    // Integer.MAX_VALUE: no single direction, the all-directions icon is drawn
                    if(direction == Integer.MAX_VALUE) {
                        Matrix matrix = new Matrix();
                        matrix.postTranslate(-windArrowStrong.getWidth() / 2, -windArrowStrong.getHeight() / 2);
                        // The same matrix, built from the size of windArrowStrong, is used for
                        // windCalm as well.
                        matrix.postScale(iconSize / windArrowStrong.getHeight(), iconSize / windArrowStrong.getHeight(), 0, 0);
                        if(currentForecast.isWindSpeedZero(forecastIndex)) {
                            canvas.drawBitmap(windCalm, matrix, textPaint);
                        } else {
                            canvas.drawBitmap(windArrowStrong, matrix, textPaint);
                        }
                    }
                    else {
                        Matrix matrix = new Matrix();
                        // The arrow is rotated about its own centre by the given degrees,
                        // clockwise on screen, and is then centred and scaled like the other
                        // icons; e.g. 90 turns it a quarter turn.
                        matrix.postRotate(direction, windArrow.getWidth() / 2, windArrow.getHeight() / 2);
                        matrix.postTranslate(-windArrow.getWidth() / 2, -windArrow.getHeight() / 2);
                        matrix.postScale(iconSize / windArrow.getHeight(), iconSize / windArrow.getHeight(), 0, 0);
                        canvas.drawBitmap(windArrow, matrix, textPaint);
                    }
                }
                // A baseline at half the text height below the origin puts the speed roughly
                // centred on the icon's centre.
                canvas.drawText(currentForecast.getWindSpeedDisplay(forecastIndex), 0, 0 + textHeight/2, outlinePaint);
                canvas.drawText(currentForecast.getWindSpeedDisplay(forecastIndex), 0, 0 + textHeight/2, textPaint);
            }

            String windGustString = currentForecast.getWindGustDisplay(forecastIndex);
            canvas.drawText(windGustString, 0, iconSize / 2 + textHeight, outlinePaint);
            canvas.drawText(windGustString, 0, iconSize / 2 + textHeight, textPaint);
            textPaint.setColor(oldColor);
            outlinePaint.setColor(oldOutlineColor);

        } else if(overlayType == OverlayType.RAIN) {

            // The probability category selects one of the rainIconIds entries.
            Bitmap resizedRainIcon = loadRainIcon(currentForecast.getPrecipitationProbability(forecastIndex));
            if (resizedRainIcon != null) {
                Matrix matrix = new Matrix();
                matrix.postTranslate(-resizedRainIcon.getWidth() / 2, -resizedRainIcon.getHeight() / 2);
                matrix.postScale(iconSize / resizedRainIcon.getHeight(), iconSize / resizedRainIcon.getHeight(), 0, 0);
                canvas.drawBitmap(resizedRainIcon, matrix, textPaint);
            }

            int oldColor = textPaint.getColor();
            int oldOutlineColor = outlinePaint.getColor();

            textPaint.setColor(PrecipitationColors.getColor(currentForecast.getPrecipitationTotal(forecastIndex)));
            outlinePaint.setColor(Color.BLACK);
            String rainToalsString = currentForecast.getPrecipitationTotalDisplay(forecastIndex) + " l/m²";
            canvas.drawText(rainToalsString, 0, iconSize / 2 + textHeight, outlinePaint);
            canvas.drawText(rainToalsString, 0, iconSize / 2 + textHeight, textPaint);
            textPaint.setColor(oldColor);
            outlinePaint.setColor(oldOutlineColor);
        }

        // Names containing "-Flugh." get that marker replaced by a space and an airplane icon
        // after the name; without the airplane bitmap, the raw name is drawn.
        if(item.name.contains("-Flugh.") && airplaneIcon != null) {
            String resizedStationName = item.name.replace("-Flugh.", " ");
            canvas.drawText(resizedStationName, 0, -iconSize/2, outlinePaint);
            canvas.drawText(resizedStationName, 0, -iconSize/2, textPaint);
            Matrix matrix = new Matrix();
            float leftIconTranslate = textPaint.measureText(resizedStationName) / 2;
            // The left offset is the right edge of the centred name. The top offset puts the
            // bitmap's vertical centre at the middle of the name line, which is textHeight/2 above
            // its baseline.
            float topIconTranslate = -iconSize/2 - textHeight /2 - airplaneIcon.getHeight() / 2;
            matrix.postTranslate(leftIconTranslate, topIconTranslate);
            // The scale is taken about the icon's left-middle point, so the icon shrinks to
            // textHeight tall, stays on the name line and starts at the end of the text.
            matrix.postScale(textHeight / airplaneIcon.getHeight(), textHeight / airplaneIcon.getHeight(), leftIconTranslate, topIconTranslate + airplaneIcon.getHeight()/2);
            canvas.drawBitmap(airplaneIcon, matrix, textPaint);
        } else {
            canvas.drawText(item.name, 0, -iconSize/2, outlinePaint);
            canvas.drawText(item.name, 0, -iconSize/2, textPaint);
        }

        canvas.translate(-x, -y);
    }

    /**
     * Looks up the drawable with ResourceLookup and decodes it with inSampleSize 4, that is a
     * quarter of the width and height. The result is cached per icon id.
     */
    private Bitmap loadWeatherIcon(int iconId) {
        Bitmap resizedWeatherIcon;
        if(!weatherIconCache.containsKey(iconId)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            Bitmap bitmapWeatherIcon = BitmapFactory.decodeResource(mapView.getResources(), ResourceLookup.getIconResource(iconId, mapView.getResources()), options);
            resizedWeatherIcon = bitmapWeatherIcon;
            weatherIconCache.put(iconId, resizedWeatherIcon);
        } else {
            resizedWeatherIcon = weatherIconCache.get(iconId);
        }
        return resizedWeatherIcon;
    }

    private Bitmap loadRainIcon(int probabilityIndex) {
        // Out-of-range categories return null before the array is indexed, so the caller simply
        // draws no icon.
        if(probabilityIndex < 0 || probabilityIndex >= rainIconIds.length) {
            return null;
        }
        Bitmap resizedRainIcon;
        if(rainIconCache[probabilityIndex] != null) {
            resizedRainIcon = rainIconCache[probabilityIndex];
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            Bitmap bitmapRainIcon = BitmapFactory.decodeResource(mapView.getResources(), rainIconIds[probabilityIndex], options);
            resizedRainIcon = bitmapRainIcon;
            rainIconCache[probabilityIndex] = resizedRainIcon;
        }
        return resizedRainIcon;
    }

    @Override
    public void onItemPrepared(StationLabel item) {
    }

    @Override
    public boolean onItemTap(StationLabel item, float x, float y, float rotation) {
        if(forecasts != null && forecasts.getData().containsKey(item.id)) {
            listener.onStationSelected(item.id, item.name);
            return true;
        }
        return false;
    }

    @Override
    public void onDetach() {
        for(Bitmap bmp : weatherIconCache.values()) {
            if (bmp != null) bmp.recycle();
        }
        weatherIconCache.clear();
        for(Integer i=0;i<rainIconCache.length;i++) {
            if(rainIconCache[i] != null){
                rainIconCache[i].recycle();
                rainIconCache[i] = null;
            }
        }
        if(windArrow != null) {
            windArrow.recycle();
            windArrow = null;
        }
        if(windArrowStrong != null) {
            windArrowStrong.recycle();
            windArrowStrong = null;
        }
        if(windCalm != null) {
            windCalm.recycle();
            windCalm = null;
        }
        if(airplaneIcon != null) {
            airplaneIcon.recycle();
            airplaneIcon = null;
        }
    }

    @Override
    public void loadBitmaps() {
        windArrow = BitmapFactory.decodeResource(mapView.getResources(), R.drawable.icon_wind_dunkel);
        windArrowStrong = BitmapFactory.decodeResource(mapView.getResources(), R.drawable.icon_wind_all_gross_dunkel);
        windCalm = BitmapFactory.decodeResource(mapView.getResources(), R.drawable.icon_wind_all_klein_dunkel);
        airplaneIcon = BitmapFactory.decodeResource(mapView.getResources(), R.drawable.airplane);
        new BackgroundTask<Void>().execute(new Job<Void>() {
            @Override
            public Void run() {
                // The job runs off the calling thread and assigns stationLabels and items from
                // there.
                stationLabels = SQLQueryWrapper.getWeatherStationLabels(mapView.getContext(), false);
                ArrayList<StationLabel> list = new ArrayList<>(stationLabels.values());

                //measure the widest expected wind speed label
                Rect bound = new Rect();
                // The width of "99 km/h" is the minimum label width, so wind text fits even under
                // short station names.
                textPaint.getTextBounds("99 km/h", 0, "99 km/h".length(), bound);
                Rect bound2 = new Rect();

                for (StationLabel i : list) {
                    textPaint.getTextBounds(i.name, 0, i.name.length(), bound2);
                    // Each label's width is the larger of its name width and that minimum, e.g. 60
                    // px and 70 px give 70. Its height is the icon plus two text lines, the name
                    // above and the value below.
                    i.setSize(Math.max(bound2.right - bound2.left, bound.right - bound.left), iconSize + 2 * textHeight);
                }
                // The list is fully sized and sorted before a single assignment publishes it as
                // the items.
                ItemizedOverlay.sort(list);
                items = list;

                mapView.postInvalidate();
                return null;
            }
        });
    }

    public void setOverlayType(OverlayType overlayType) {
        // Switches which branch drawItem takes for every station; icons cached for the other types
        // stay in memory.
        this.overlayType = overlayType;
        update(mapView);
    }

    public void setListener(StationListener listener) {
        this.listener = listener;
    }
}
