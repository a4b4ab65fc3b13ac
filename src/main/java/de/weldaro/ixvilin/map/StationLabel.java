package de.weldaro.ixvilin.map;

/**
 * A weather station drawn on the legacy map at its map position. The weight decides which label
 * stays where labels overlap; the overlays set the label's drawn size once they have measured it.
 */
public class StationLabel {
	public final float mapX;
	public final float mapY;
	public final String name;
	public final String id;
	private final int weight;
	private float width;
	private float height;

	public StationLabel(float mapX, float mapY, int weight, String name, String id) {
		this.mapX = mapX;
		this.mapY = mapY;
		this.weight = weight;
		this.name = name;
		this.id = id;
	}

	public int getWeight() {
		return weight;
	}

	/** The label's size on screen in pixels. */
	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}
}
