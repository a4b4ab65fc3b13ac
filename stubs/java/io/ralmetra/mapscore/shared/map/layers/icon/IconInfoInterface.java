/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni interface IconInfoInterface): one
 * icon of an icon layer. It keeps what it was created with; its coordinate can be moved.
 */
package io.ralmetra.mapscore.shared.map.layers.icon;

import io.ralmetra.mapscore.shared.graphics.common.Vec2F;
import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface;
import io.ralmetra.mapscore.shared.graphics.shader.BlendMode;
import io.ralmetra.mapscore.shared.map.coordinates.Coord;

public class IconInfoInterface {
    private final String identifier;
    private final TextureHolderInterface texture;
    private final Vec2F iconSize;
    private final IconType type;
    private final BlendMode blendMode;
    private final Vec2F iconAnchor;
    private Coord coordinate;

    IconInfoInterface(String identifier, Coord coordinate, TextureHolderInterface texture, Vec2F iconSize,
            IconType type, BlendMode blendMode, Vec2F iconAnchor) {
        this.identifier = identifier;
        this.coordinate = coordinate;
        this.texture = texture;
        this.iconSize = iconSize;
        this.type = type;
        this.blendMode = blendMode;
        this.iconAnchor = iconAnchor;
    }

    public String getIdentifier() {
        return identifier;
    }

    public synchronized void setCoordinate(Coord coord) {
        coordinate = coord;
    }

    public synchronized Coord getCoordinate() {
        return coordinate;
    }
}
