/*
 * Specializes the base map view for a fixed tile region. It starts at a smaller scale and limits
 * which tiles exist at each base zoom. While the viewport lies wholly inside the rectangle given
 * by the four tile bounds, it picks zoom steps from its own tables. Once any edge of the viewport
 * leaves that rectangle, each zoom query falls back to the base class.
 */
package de.weldaro.ixvilin.map;

import android.content.Context;
import android.util.AttributeSet;

public class GermanyMapView extends BaseMapView {

	/**
	 * Bounds of the rectangle, in the same units as viewX and viewY. The three zoom methods use
	 * these to decide whether their own tables apply.
	 */
	public static int minTileX = 0x1c00;
	public static int maxTileX = 0x2c00;
	public static int minTileY = 0xc00;
	public static int maxTileY = 0x2400;

    /**
     * Both the minimum and the starting scale are set to 0.125. That value also caps the result of
     * getSmallerZoomLevel at the smallest step.
     */
    public GermanyMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		minScale = 0.125f;
		defaultScale = 0.125f;
	}

	@Override
	protected float clampZoom(float zoomLevel) {
		return super.clampZoom(zoomLevel);
	}

	@Override
	public void checkbounds() {
		super.checkbounds();
	}

	@Override
	public boolean isValidTile(int baseTileX, int baseTileY, int baseZoom) {
		// Each base zoom has its own inclusive tile rectangle; zoom 400 and any unlisted zoom have
		// no tiles. For example, tile (30, 20) exists at zoom 200, but tile (10, 20) does not.
		switch (baseZoom) {
        case 400:
            return false;
        case 200:
            return (baseTileX >= 28) && (baseTileY >= 12) && (baseTileX <= 43) && (baseTileY <= 35);
        case 100:
            return (baseTileX >= 14) && (baseTileY >= 6) && (baseTileX <= 22) && (baseTileY <= 18);
        case 50:
            return (baseTileX >= 0) && (baseTileY >= 0) && (baseTileX <= 17) && (baseTileY <= 14);
        case 25:
            return (baseTileX >= 0) && (baseTileY >= 0) && (baseTileX <= 8) && (baseTileY <= 7);
        case 12:
            return (baseTileX >= 0) && (baseTileY >= 0) && (baseTileX <= 4) && (baseTileY <= 3);
		}
		return false;
	}

	@Override
	public float getZoomLevel() {
		float zoomLevel = 0.5f;
        // The right and bottom limits are reduced by the visible span (width or height times
        // scale), so the table is used only when the whole viewport fits inside the bounds.
        if ((viewX < minTileX) || (viewX > maxTileX - (int) (width * scale))
            || (viewY < minTileY) || (viewY > maxTileY - (int) (height * scale))) {
		  zoomLevel = super.getZoomLevel();
        } else if (scale < .5f) {
            zoomLevel = 0.5f;
        } else if (scale <= 1f) {
		   zoomLevel = 0.5f;
		} else if (scale <= 2f) {
		   zoomLevel = 1;
		} else if (scale <= 4f) {
		   zoomLevel = 2;
		} else if (scale <= 8f) {
		   zoomLevel = 4;
		} else {
		   zoomLevel = 8;
		}
		return zoomLevel;
	}
	
	@Override
	public float getLargerZoomLevel() {
		float zoomLevel = 2;
		if ((viewX < minTileX) || (viewX > maxTileX - (int) (width * scale))
		        || (viewY < minTileY) || (viewY > maxTileY - (int) (height * scale))) {
		  zoomLevel = super.getLargerZoomLevel();
        } else if (scale <= .35f) {
			zoomLevel = .5f;
		} else if (scale <= .6f) {
			zoomLevel = 1;
		} else if (scale <= 1.1f) {
			zoomLevel = 2;
		} else if (scale <= 4.1f) {
			zoomLevel = 6;
		} else if (scale <= 8.1f) {
			zoomLevel = 10;
		} else {
			zoomLevel = scale * 2.0f;
		}
		return zoomLevel;
	}

	@Override
	public float getSmallerZoomLevel() {
		float zoomLevel = 2;
		if ((viewX < minTileX) || (viewX > maxTileX - (int) (width * scale))
		        || (viewY < minTileY) || (viewY > maxTileY - (int) (height * scale))) {
		  zoomLevel = super.getSmallerZoomLevel();
        } else if (scale > 16) {
			zoomLevel = scale / 2;
		} else if (scale > 12) {
			zoomLevel = 10;
		} else if (scale > 8) {
			zoomLevel = 6;
		} else if (scale > 4) {
			zoomLevel = 2;
		} else if (scale > 2) {
			zoomLevel = 1;
		} else if (scale > 1) {
			zoomLevel = 0.5f;
		} else {
		  // With minScale left at the 0.125 set in the constructor, this gives 0.125.
		  zoomLevel = Math.min(0.25f, minScale);
		}
		return zoomLevel;
	}

}
