package de.weldaro.ixvilin.map;

/**
 * A place name drawn on the legacy map at its map position; labels of higher importance win where
 * labels would overlap (favourites get 100000 per list position, towns their population).
 */
public class CityLabel {
	public final String name;
	public final float x;
	public final float y;
	public final int importance;

	public CityLabel(String name, float x, float y, int importance) {
		this.name = name;
		this.x = x;
		this.y = y;
		this.importance = importance;
	}
}
