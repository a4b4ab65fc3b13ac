/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore): the camera that MapInterface.getCamera()
 * returns. It keeps centre, zoom, paddings and bounds in the map's coordinate system (Web Mercator,
 * EPSG:3857), converting what it is given. Zoom is a scale denominator: larger is farther out, so the
 * minimum zoom is the largest value. Moves are applied at once (no animation); nothing is drawn.
 */
package io.ralmetra.mapscore.shared.map;

import io.ralmetra.mapscore.shared.map.coordinates.Coord;
import io.ralmetra.mapscore.shared.map.coordinates.CoordinateConversionHelperInterface;
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord;

public class MapCameraInterface {
    private static final double METERS_PER_INCH = 0.0254;

    private final CoordinateConversionHelperInterface converter;
    private final int systemIdentifier;
    private final float screenDensityPpi;

    private Coord center;
    private double zoom;
    private double minZoom = Double.MAX_VALUE;
    private double maxZoom = 0.0;
    private float paddingLeft;
    private float paddingTop;
    private float paddingRight;
    private float paddingBottom;
    private RectCoord bounds;
    private boolean restrictWholeVisibleRect;
    private int viewportWidth;
    private int viewportHeight;

    public MapCameraInterface(CoordinateConversionHelperInterface converter, int systemIdentifier,
            float screenDensityPpi, double initialZoom) {
        this.converter = converter;
        this.systemIdentifier = systemIdentifier;
        this.screenDensityPpi = screenDensityPpi;
        this.center = new Coord(systemIdentifier, 0.0, 0.0, 0.0);
        this.zoom = initialZoom;
    }

    public synchronized void setViewportSize(int width, int height) {
        viewportWidth = width;
        viewportHeight = height;
        clampCenter();
    }

    public synchronized void setPaddingLeft(float padding) {
        paddingLeft = padding;
    }

    public synchronized void setPaddingTop(float padding) {
        paddingTop = padding;
    }

    public void setPaddingTop(int padding) {
        setPaddingTop((float) padding);
    }

    public synchronized void setPaddingBottom(float padding) {
        paddingBottom = padding;
    }

    public void setPaddingBottom(int padding) {
        setPaddingBottom((float) padding);
    }

    public synchronized void setMinZoom(double minZoom) {
        this.minZoom = minZoom;
        zoom = clampZoom(zoom);
    }

    public synchronized void setMaxZoom(double maxZoom) {
        this.maxZoom = maxZoom;
        zoom = clampZoom(zoom);
    }

    /** Restricts the centre (or, with restrictWholeVisibleRect, the whole visible rect) to these bounds. */
    public synchronized void setBounds(RectCoord bounds) {
        this.bounds = converter.convertRect(systemIdentifier, bounds);
        clampCenter();
    }

    /** The bounds set, else the rect the camera shows at its centre and zoom (its centre alone while the view has no size). */
    public synchronized RectCoord getBounds() {
        if (bounds != null) {
            return bounds;
        }
        double halfWidth = pixelsToMeters(viewportWidth) * zoom / 2.0;
        double halfHeight = pixelsToMeters(viewportHeight) * zoom / 2.0;
        return new RectCoord(new Coord(systemIdentifier, center.getX() - halfWidth, center.getY() + halfHeight, center.getZ()),
                new Coord(systemIdentifier, center.getX() + halfWidth, center.getY() - halfHeight, center.getZ()));
    }

    public synchronized void setBoundsRestrictWholeVisibleRect(boolean enabled) {
        restrictWholeVisibleRect = enabled;
        clampCenter();
    }

    public synchronized double getZoom() {
        return zoom;
    }

    public synchronized Coord getCenterPosition() {
        return center;
    }

    public synchronized void moveToCenterPositionZoom(Coord centerPosition, double zoom, boolean animated) {
        this.zoom = clampZoom(zoom);
        this.center = converter.convert(systemIdentifier, centerPosition);
        clampCenter();
    }

    /**
     * Centres the box and, once the view has a size, zooms so that the box plus paddingPc of its size on
     * every side fits the view inside the paddings; minZoom/maxZoom (may be null) limit that zoom.
     */
    public synchronized void moveToBoundingBox(RectCoord boundingBox, float paddingPc, boolean animated,
            Double minZoom, Double maxZoom) {
        RectCoord box = converter.convertRect(systemIdentifier, boundingBox);
        double width = Math.abs(box.getBottomRight().getX() - box.getTopLeft().getX()) * (1.0 + 2.0 * paddingPc);
        double height = Math.abs(box.getTopLeft().getY() - box.getBottomRight().getY()) * (1.0 + 2.0 * paddingPc);
        double visibleWidth = viewportWidth - paddingLeft - paddingRight;
        double visibleHeight = viewportHeight - paddingTop - paddingBottom;
        double newZoom = zoom;
        if (visibleWidth > 0 && visibleHeight > 0) {
            newZoom = Math.max(width / pixelsToMeters(visibleWidth), height / pixelsToMeters(visibleHeight));
        }
        if (minZoom != null) {
            newZoom = Math.min(newZoom, minZoom);
        }
        if (maxZoom != null) {
            newZoom = Math.max(newZoom, maxZoom);
        }
        Coord middle = new Coord(systemIdentifier,
                (box.getTopLeft().getX() + box.getBottomRight().getX()) / 2.0,
                (box.getTopLeft().getY() + box.getBottomRight().getY()) / 2.0, 0.0);
        moveToCenterPositionZoom(middle, newZoom, animated);
    }

    /** Metres on the map covered by this many screen pixels at scale 1:1. */
    private double pixelsToMeters(double pixels) {
        return pixels / screenDensityPpi * METERS_PER_INCH;
    }

    private double clampZoom(double value) {
        return Math.max(maxZoom, Math.min(minZoom, value));
    }

    private void clampCenter() {
        if (bounds == null) {
            return;
        }
        double left = Math.min(bounds.getTopLeft().getX(), bounds.getBottomRight().getX());
        double right = Math.max(bounds.getTopLeft().getX(), bounds.getBottomRight().getX());
        double bottom = Math.min(bounds.getTopLeft().getY(), bounds.getBottomRight().getY());
        double top = Math.max(bounds.getTopLeft().getY(), bounds.getBottomRight().getY());
        if (restrictWholeVisibleRect && viewportWidth > 0 && viewportHeight > 0) {
            double halfWidth = pixelsToMeters(viewportWidth) * zoom / 2.0;
            double halfHeight = pixelsToMeters(viewportHeight) * zoom / 2.0;
            left += halfWidth;
            right -= halfWidth;
            bottom += halfHeight;
            top -= halfHeight;
        }
        double x = left > right ? (left + right) / 2.0 : Math.max(left, Math.min(right, center.getX()));
        double y = bottom > top ? (bottom + top) / 2.0 : Math.max(bottom, Math.min(top, center.getY()));
        center = new Coord(systemIdentifier, x, y, center.getZ());
    }
}
