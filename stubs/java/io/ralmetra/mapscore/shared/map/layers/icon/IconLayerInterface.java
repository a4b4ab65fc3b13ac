/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni interface IconLayerInterface): a
 * layer of icons. Icons are kept in the order added; removeIdentifier removes every icon of that id.
 * Nothing is drawn.
 */
package io.ralmetra.mapscore.shared.map.layers.icon;

import io.ralmetra.mapscore.shared.map.LayerInterface;

import java.util.ArrayList;

public class IconLayerInterface {
    private final ArrayList<IconInfoInterface> icons = new ArrayList<>();
    private final LayerInterface layer = new LayerInterface() {};
    private int renderPassIndex;

    private IconLayerInterface() {}

    public static IconLayerInterface create() {
        return new IconLayerInterface();
    }

    public synchronized void setRenderPassIndex(int index) {
        renderPassIndex = index;
    }

    public LayerInterface asLayerInterface() {
        return layer;
    }

    public synchronized void add(IconInfoInterface icon) {
        icons.add(icon);
    }

    public synchronized void removeIdentifier(String identifier) {
        icons.removeIf(icon -> icon.getIdentifier().equals(identifier));
    }
}
