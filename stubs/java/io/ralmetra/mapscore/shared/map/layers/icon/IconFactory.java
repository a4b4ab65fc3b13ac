/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, IconFactory): makes icons for icon layers.
 */
package io.ralmetra.mapscore.shared.map.layers.icon;

import io.ralmetra.mapscore.shared.graphics.common.Vec2F;
import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface;
import io.ralmetra.mapscore.shared.graphics.shader.BlendMode;
import io.ralmetra.mapscore.shared.map.coordinates.Coord;

public final class IconFactory {

    private IconFactory() {}

    /** iconAnchor is the point of the icon placed on the coordinate, in 0..1 of its size. */
    public static IconInfoInterface createIconWithAnchor(String identifier, Coord coordinate,
            TextureHolderInterface texture, Vec2F iconSize, IconType scaleType, BlendMode blendMode, Vec2F iconAnchor) {
        return new IconInfoInterface(identifier, coordinate, texture, iconSize, scaleType, blendMode, iconAnchor);
    }
}
