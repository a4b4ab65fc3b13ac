/*
 * Keeps the forecast and warnings handed to it and works out positions from tileWidth, which stays
 * 1 until setMode sets it from the mode and density. onScroll turns an offset into a forecast step
 * index, held within the forecast's range, and scrollOffsetForTimeStamp turns a time back into an
 * offset, so setData and setMode should come before either.
 */
package de.weldaro.ixvilin.shared.graphs;

/**
 * Stand-in for the meteogram renderer of the native dwd_shared library (not shipped): it keeps
 * the data, answers sizes, scroll offsets and the values under the handle, and draws nothing.
 *
 * Layout: one tile per forecast step, TILE_WIDTH_DP wide in DAY mode and a quarter of it in WEEK
 * mode; fixed heights for the rows.
 */
public class MeteogrammRendererStandIn extends MeteogrammRenderer {
    static final int TILE_WIDTH_DP = 48;
    static final int LEGEND_WIDTH_DP = 40;
    static final int MISSING_VALUE = 32767;

    private final float density;
    private StationForecastFavorite data;
    private StationWarning warnings;
    private int tileWidth = 1;

    public MeteogrammRendererStandIn(float devicePixelRatio) {
        this.density = devicePixelRatio;
    }

    public StationWarning getWarnings() {
        return warnings;
    }

    @Override
    public void setData(StationForecastFavorite d) {
        data = d;
    }

    @Override
    public void setWarnings(StationWarning d) {
        warnings = d;
    }

    @Override
    public MeteogramSize setMode(MeteogramMode mode, int width, int height) {
        int tile = Math.round(TILE_WIDTH_DP * density);
        tileWidth = Math.max(1, mode == MeteogramMode.WEEK ? tile / 4 : tile);
        int count = data == null ? 0 : data.getForecast().getTemperature().size();
        int row = Math.round(32 * density);
        return new MeteogramSize(tileWidth, count, Math.round(LEGEND_WIDTH_DP * density), row, row, row,
                Math.max(0, height - 3 * row));
    }

    @Override public void onDrawMeteogramm(CanvasDelegate context, int y) {}
    @Override public void onDrawMeteogrammLegendLeft(CanvasDelegate context) {}
    @Override public void onDrawMeteogrammLegendRight(CanvasDelegate context) {}
    @Override public void onDrawWarnings(CanvasDelegate context, int y) {}
    @Override public void onDrawWarningsLegendLeft(CanvasDelegate context) {}
    @Override public void onDrawWeatherIcons(CanvasDelegate context, int y) {}
    @Override public void onDrawWind(CanvasDelegate context, int y) {}
    @Override public void onDrawWindLegendLeft(CanvasDelegate context) {}

    /** The forecast step under the handle at that offset. */
    @Override
    public MeteogramHandleData onScroll(float offsetFromScreenLeft) {
        if (data == null) {
            return new MeteogramHandleData(0, MISSING_VALUE, MISSING_VALUE, MISSING_VALUE, MISSING_VALUE, MISSING_VALUE, MISSING_VALUE);
        }
        StationForecastGraph f = data.getForecast();
        int last = f.getTemperature().size() - 1;
        int i = Math.max(0, Math.min(last, (int) (offsetFromScreenLeft / tileWidth)));
        return new MeteogramHandleData(f.getStart() + i * f.getTimeStep(), at(f.getWindDirection(), i),
                at(f.getWindGust(), i), at(f.getWindSpeed(), i), at(f.getTemperature(), i), at(f.getIcon(), i),
                at(f.getPrecipitationTotal(), i));
    }

    private static int at(java.util.List<Integer> list, int i) {
        return i >= 0 && i < list.size() ? list.get(i) : MISSING_VALUE;
    }

    @Override
    public float scrollOffsetForTimeStamp(long timeStamp) {
        if (data == null || data.getForecast().getTimeStep() == 0) {
            return 0;
        }
        StationForecastGraph f = data.getForecast();
        return Math.max(0, (timeStamp - f.getStart()) / (float) f.getTimeStep() * tileWidth);
    }
}
