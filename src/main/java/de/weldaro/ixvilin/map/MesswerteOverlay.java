/*
 * Draws the weather measurement of each station on the map, in the form chosen by overlayType: a
 * weather icon with temperature, a wind arrow with speeds, or a name, a dot and one value. setData
 * builds the station items once, from the station label query, and later calls only swap the
 * measurement map. drawItem, onItemTap and the items' weights all read the current map. The
 * bitmaps come from loadIcons and the icon cache, and onDetach releases them.
 */
package de.weldaro.ixvilin.map;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.db.SQLQueryWrapper;
import de.weldaro.ixvilin.model.StationMesswerte;
import de.weldaro.ixvilin.util.ColorPaints;
import de.weldaro.ixvilin.util.ColorScales;
import de.weldaro.ixvilin.util.ResourceLookup;
import de.weldaro.ixvilin.util.TextFormat;

import java.util.ArrayList;
import java.util.HashMap;

public class MesswerteOverlay extends ItemizedOverlay<StationLabel> {

  /**
   * Called by onItemTap, and only for stations that have measurements.
   */
  public interface StationSelectListener {
    public void onStationSelected(String stationId, String stationName);
  }

  public enum OverlayType {
    TEMP, SUN, RAIN, PRESSURE, HUMIDITY, SNOW, WIND
  }

  /**
   * Labels are drawn twice, first with strokePaint as an outline and then with textPaint as the
   * fill. Draw code sets their colors for one value and restores them afterwards, so other labels
   * keep the default colors.
   */
  Paint textPaint;
  Paint strokePaint;
  /**
   * Maps station id to measurements and is replaced as a whole by setData. Readers copy the
   * reference into a local first, so one pass sees a single consistent map.
   */
  HashMap<String, StationMesswerte> data;
  HashMap<String, StationLabel> stations;
  float textSize;
  private StationSelectListener selectListener;
  private OverlayType overlayType = OverlayType.TEMP;
  float circleRadius;
  float iconSize;
  float lineHeight;
  Paint.FontMetrics fontMetrics;
  /**
   * Keyed by the icon code from the measurements. A failed decode is stored as null and is not
   * retried.
   */
  @SuppressLint("UseSparseArrays")
  HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();

  /**
   * These icons are set only by loadIcons and cleared by onDetach. The draw code checks the arrow,
   * strong-wind and airplane bitmaps for null before using them.
   */
  private Bitmap windArrowBitmap;
  private Bitmap windStrongBitmap;
  private Bitmap windCalmBitmap;
  private Bitmap airplaneBitmap;

  public MesswerteOverlay(MapView mapView) {
    super(mapView);

    DisplayMetrics metrics = mapView.getResources().getDisplayMetrics();

    textPaint = new Paint();
    textPaint.setStyle(Style.FILL);
    textPaint.setAntiAlias(true);
    textPaint.setFilterBitmap(true);
    textPaint.setColor(Color.BLACK);
    textPaint.setTextAlign(Align.CENTER);
    textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, metrics);
    textPaint.setTextSize(textSize);
    ColorPaints.applyTextStyle(textPaint);
    fontMetrics = textPaint.getFontMetrics();
    // Ascent is negative in FontMetrics, so this is the height above the baseline minus the
    // descent. It is used as the spacing between lines.
    lineHeight = -fontMetrics.ascent - fontMetrics.descent;

    strokePaint = new Paint(textPaint);
    strokePaint.setStyle(Style.STROKE);
    strokePaint.setColor(Color.WHITE);
    float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
    strokePaint.setStrokeWidth(strokeWidth);

    // Sizes are given in dp and converted to pixels, so the layout scales with screen density.
    circleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics);
    iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics);
  }

  public synchronized void setData(HashMap<String, StationMesswerte> data) {
    // Items are built only once, on the first non-null data. Stations missing from that first map
    // get a low stored weight.
    if (data != null && overlayItems == null) {
      stations = SQLQueryWrapper.getWeatherStationLabels(mapView.getContext(), true);
      ArrayList<StationLabel> items = new ArrayList<>();
      WeightedStationItem stationItem;
      for (StationLabel station : stations.values()) {
        stationItem = new WeightedStationItem(station);
        if (!data.containsKey(station.id)) {
          stationItem.setWeight(-100000);
        }
        items.add(stationItem);
      }
      Rect rect = new Rect();
      // The width of a sample pressure label is the minimum width for each item. The height covers
      // two text lines plus the icon.
      textPaint.getTextBounds("1000,8 hPa", 0, "1000,8 hPa".length(), rect);
      Rect maxTextRect = new Rect();
      for (StationLabel station : items) {
        textPaint.getTextBounds(station.name, 0, station.name.length(), maxTextRect);
        station.setSize(Math.max(maxTextRect.right - maxTextRect.left, rect.right - rect.left),
            lineHeight * 2 + iconSize);
      }
      prepareItems(items);
      overlayItems = items;
    }
    this.data = data;
    // postInvalidate asks for a redraw and may be called from a non-UI thread.
    refresh(mapView);
    mapView.postInvalidate();
  }

  @Override
  public void drawItem(StationLabel station, Canvas canvas, float px, float py, float angle) {
    // Moves the origin to the station, so every offset below is relative to it; the translation is
    // undone at the end of the method.
    canvas.translate(px, py);
    HashMap<String, StationMesswerte> data = this.data;
    if (data != null && data.containsKey(station.id)) {
      StationMesswerte messwert = data.get(station.id);
      if (overlayType == OverlayType.TEMP) {
        Bitmap bmp = loadBitmap(messwert.getIcon());
        if (bmp != null) {
          Matrix m = new Matrix();
          // Centers the bitmap on the origin, then scales it so its height equals iconSize. For
          // example, a 100 px tall icon with iconSize 120 px is scaled by 1.2.
          m.postTranslate(-bmp.getWidth() / 2, -bmp.getHeight() / 2);
          m.postScale(iconSize / bmp.getHeight(), iconSize / bmp.getHeight(), 0, 0);
          canvas.drawBitmap(bmp, m, textPaint);
        }
        int c = this.textPaint.getColor();
        int c2 = strokePaint.getColor();
        int tcol = ColorScales.TemperatureColors.getColor(messwert.getTemperature());
        textPaint.setColor(tcol);
        strokePaint.setColor(Color.BLACK);
        String tempText = TextFormat.format(messwert.getTemperature(), 1, "°");
        canvas.drawText(tempText, 0, lineHeight + iconSize / 2, strokePaint);
        canvas.drawText(tempText, 0, lineHeight + iconSize / 2, textPaint);
        textPaint.setColor(c);
        strokePaint.setColor(c2);
        // For names containing "-Flugh.", the suffix is replaced by a space. An airplane icon,
        // scaled to the line height, is placed just right of the text's center.
        if (station.name.contains("-Flugh.") && airplaneBitmap != null) {
          String placeName = station.name.replace("-Flugh.", " ");
          canvas.drawText(placeName, 0, -iconSize / 2, strokePaint);
          canvas.drawText(placeName, 0, -iconSize / 2, textPaint);
          Matrix m = new Matrix();
          float airplanePosX = textPaint.measureText(placeName) / 2;
          float airplanePosy = -iconSize / 2 - lineHeight / 2 - airplaneBitmap.getHeight() / 2;
          m.postTranslate(airplanePosX, airplanePosy);
          m.postScale(lineHeight / airplaneBitmap.getHeight(),
              lineHeight / airplaneBitmap.getHeight(), airplanePosX,
              airplanePosy + airplaneBitmap.getHeight() / 2);
          canvas.drawBitmap(airplaneBitmap, m, textPaint);
        } else {
          canvas.drawText(station.name, 0, -iconSize / 2, strokePaint);
          canvas.drawText(station.name, 0, -iconSize / 2, textPaint);
        }
      } else if (overlayType == OverlayType.WIND) {
        int c = this.textPaint.getColor();
        int c2 = strokePaint.getColor();
        int col = ColorScales.WindColors.getColor(messwert.getMeanwind());
        textPaint.setColor(col);
        strokePaint.setColor(Color.BLACK);
        // Without the arrow bitmaps, neither the arrow nor the mean wind is drawn; only the max
        // wind and the name appear.
        if (windArrowBitmap != null && windStrongBitmap != null) {
          int winddir = messwert.getWinddirection();
          // The value 0x7fff draws no arrow. Integer.MAX_VALUE draws the undirected icon, calm or
          // strong depending on isWindSpeedZero. Any other value is taken as a rotation in
          // degrees.
          if (winddir == 0x7fff) {
            // No wind arrow
          } else if (winddir == Integer.MAX_VALUE) {
            Matrix m = new Matrix();
            m.postTranslate(-windStrongBitmap.getWidth() / 2, -windStrongBitmap.getHeight() / 2);
            m.postScale(iconSize / windStrongBitmap.getHeight(),
                iconSize / windStrongBitmap.getHeight(), 0, 0);
            if (messwert.isWindSpeedZero()) {
              canvas.drawBitmap(windCalmBitmap, m, textPaint);
            } else {
              canvas.drawBitmap(windStrongBitmap, m, textPaint);
            }
          } else {
            Matrix m = new Matrix();
            // The rotation happens about the bitmap's own center, before centering and scaling.
            // This way the arrow turns in place rather than swinging around the corner.
            m.postRotate(winddir, windArrowBitmap.getWidth() / 2, windArrowBitmap.getHeight() / 2);
            m.postTranslate(-windArrowBitmap.getWidth() / 2, -windArrowBitmap.getHeight() / 2);
            m.postScale(iconSize / windArrowBitmap.getHeight(),
                iconSize / windArrowBitmap.getHeight(), 0, 0);
            canvas.drawBitmap(windArrowBitmap, m, textPaint);
          }
          // The mean wind is drawn at the center of the arrow, and the max wind below the icon.
          String mw = TextFormat.format(messwert.getMeanwind(), 0, "");
          canvas.drawText(mw, 0, 0 + lineHeight / 2, strokePaint);
          canvas.drawText(mw, 0, 0 + lineHeight / 2, textPaint);
        }
        String tempText = TextFormat.format(messwert.getMaxwind(), 0, "");
        canvas.drawText(tempText, 0, lineHeight + iconSize / 2, strokePaint);
        canvas.drawText(tempText, 0, lineHeight + iconSize / 2, textPaint);
        textPaint.setColor(c);
        strokePaint.setColor(c2);
        if (station.name.contains("-Flugh.") && airplaneBitmap != null) {
          String placeName = station.name.replace("-Flugh.", " ");
          canvas.drawText(placeName, 0, -iconSize / 2, strokePaint);
          canvas.drawText(placeName, 0, -iconSize / 2, textPaint);
          Matrix m = new Matrix();
          float airplanePosX = textPaint.measureText(placeName) / 2;
          float airplanePosY = -iconSize / 2 - lineHeight / 2 - airplaneBitmap.getHeight() / 2;
          m.postTranslate(airplanePosX, airplanePosY);
          m.postScale(lineHeight / airplaneBitmap.getHeight(),
              lineHeight / airplaneBitmap.getHeight(), airplanePosX,
              airplanePosY + airplaneBitmap.getHeight() / 2);
          canvas.drawBitmap(airplaneBitmap, m, textPaint);
        } else {
          canvas.drawText(station.name, 0, -iconSize / 2, strokePaint);
          canvas.drawText(station.name, 0, -iconSize / 2, textPaint);
        }
      } else if (overlayType == OverlayType.SUN) {
        // The remaining types share drawLabel and differ only in the value, its format and its
        // color scale.
        drawLabel(canvas, station.name,
            TextFormat.format(messwert.getSunshine(), 0, "min"),
            ColorScales.SunshineColors.getColor(messwert.getSunshine()));
      } else if (overlayType == OverlayType.RAIN) {
        drawLabel(canvas, station.name,
            TextFormat.format(messwert.getPrecipitation(), 1, "l/m²"),
            ColorScales.PrecipitationColors.getColor(messwert.getPrecipitation()));
      } else if (overlayType == OverlayType.PRESSURE) {
        drawLabel(canvas, station.name,
            TextFormat.format(messwert.getPressure(), 1, "hPa"),
            ColorScales.PressureColors.getColor(messwert.getPressure()));
      } else if (overlayType == OverlayType.HUMIDITY) {
        drawLabel(canvas, station.name,
            TextFormat.format(messwert.getHumidity(), 0, "%"),
            ColorScales.HumidityColors.getColor(messwert.getHumidity()));
      } else if (overlayType == OverlayType.SNOW) {
        drawLabel(canvas, station.name,
            TextFormat.format(messwert.getTotalsnow(), 0, "cm"),
            ColorScales.SnowColors.getColor(messwert.getTotalsnow()));
      }
    }
    canvas.translate(-px, -py);
  }

  /**
   * The name sits iconSize/4 above the station, a dot marks the station itself, and the value is
   * drawn textSize + iconSize/6 below it.
   */
  private void drawLabel(Canvas canvas, String stationName, String text, int textColor) {
    if (stationName.contains("-Flugh.") && airplaneBitmap != null) {
      String placeName = stationName.replace("-Flugh.", " ");
      canvas.drawText(placeName, 0, -iconSize / 4, strokePaint);
      canvas.drawText(placeName, 0, -iconSize / 4, textPaint);
      Matrix m = new Matrix();
      float airplanePosX = textPaint.measureText(placeName) / 2;
      float airplanePosY = -iconSize / 4 - lineHeight / 2 - airplaneBitmap.getHeight() / 2;
      m.postTranslate(airplanePosX, airplanePosY);
      m.postScale(lineHeight / airplaneBitmap.getHeight(),
          lineHeight / airplaneBitmap.getHeight(), airplanePosX,
          airplanePosY + airplaneBitmap.getHeight() / 2);
      canvas.drawBitmap(airplaneBitmap, m, textPaint);
    } else {
      canvas.drawText(stationName, 0, -iconSize / 4, strokePaint);
      canvas.drawText(stationName, 0, -iconSize / 4, textPaint);
    }

    int c = this.textPaint.getColor();
    int c2 = strokePaint.getColor();
    textPaint.setColor(textColor);
    strokePaint.setColor(Color.BLACK);
    canvas.drawText(text, 0, (textSize + iconSize / 6), strokePaint);
    canvas.drawText(text, 0, (textSize + iconSize / 6), textPaint);
    textPaint.setColor(c);
    strokePaint.setColor(c2);
    // The dot is drawn after the colors are restored, so it uses the default outline and fill.
    canvas.drawCircle(0, 0, circleRadius, strokePaint);
    canvas.drawCircle(0, 0, circleRadius, textPaint);
  }

  private Bitmap loadBitmap(int rclIcon) {
    Bitmap result;
    if (bitmapCache.containsKey(rclIcon)) {
      result = bitmapCache.get(rclIcon);
    } else {
      int resource = ResourceLookup.getIconResource(rclIcon, mapView.getResources());
      BitmapFactory.Options options = new BitmapFactory.Options();
      // Decodes at a quarter of the width and height, which is one sixteenth of the pixels.
      options.inSampleSize = 4;
      result = BitmapFactory.decodeResource(mapView.getResources(), resource, options);
      bitmapCache.put(rclIcon, result);
    }
    return result;
  }

  @Override
  public void onItemClick(StationLabel item) {
  }

  @Override
  public boolean onItemTap(StationLabel station, float px, float py, float angle) {
    HashMap<String, StationMesswerte> data = this.data;
    // The tap is consumed only for stations that have measurements; otherwise false is returned.
    if (data != null && data.containsKey(station.id)) {
      selectListener.onStationSelected(station.id, station.name);
      return true;
    }
    return false;
  }

  @Override
  public void onDetach() {
    // Cached icons are recycled and the cache is emptied, so loadBitmap decodes again later. The
    // fixed icons are set to null until loadIcons runs again.
    for (Bitmap b : bitmapCache.values()) {
      if (b != null) {
        b.recycle();
      }
    }
    bitmapCache.clear();
    if (windArrowBitmap != null) {
      windArrowBitmap.recycle();
      windArrowBitmap = null;
    }
    if (windStrongBitmap != null) {
      windStrongBitmap.recycle();
      windStrongBitmap = null;
    }
    if (windCalmBitmap != null) {
      windCalmBitmap.recycle();
      windCalmBitmap = null;
    }
    if (airplaneBitmap != null) {
      airplaneBitmap.recycle();
      airplaneBitmap = null;
    }
  }

  @Override
  public void loadIcons() {
    windArrowBitmap = BitmapFactory.decodeResource(mapView.getResources(), R.drawable.icon_wind_dunkel);
    windStrongBitmap = BitmapFactory.decodeResource(mapView.getResources(), R.drawable.icon_wind_all_gross_dunkel);
    windCalmBitmap = BitmapFactory.decodeResource(mapView.getResources(), R.drawable.icon_wind_all_klein_dunkel);
    airplaneBitmap = BitmapFactory.decodeResource(mapView.getResources(), R.drawable.airplane);
  }

  /**
   * Only the drawing mode changes; the items and data stay as they are.
   */
  public void setOverlayType(OverlayType overlayType) {
    this.overlayType = overlayType;
    refresh(mapView);
  }

  public void setSelectListener(StationSelectListener listener) {
    this.selectListener = listener;
  }

  /**
   * Copies the position of the original label (cut to int), along with its weight, name and id.
   * getWeight reads the live measurement map, so a station absent from it gets Integer.MIN_VALUE.
   * This lets the weights follow each new setData without rebuilding the items.
   */
  private class WeightedStationItem extends StationLabel {
    public WeightedStationItem(StationLabel orig) {
      super((int) orig.mapX, (int) orig.mapY, orig.getWeight(), orig.name, orig.id);
    }

    @Override
    public int getWeight() {
      HashMap<String, StationMesswerte> data = MesswerteOverlay.this.data;
      if (data == null) {
        return super.getWeight();
      } else if (data.containsKey(id)) {
        return super.getWeight();
      } else {
        return Integer.MIN_VALUE;
      }
    }
  }

}
