/*
 * Holds a parent view, Resources, a container and an index so that DimensionUtil.setImageHeights
 * can run later with them, for example after being posted to a view.
 */
package de.weldaro.ixvilin.util;

import android.content.res.Resources;
import android.view.ViewGroup;

public final class ImageHeightsRunnable implements Runnable {
    public final ViewGroup container;
    public final int index;
    public final ViewGroup parent;
    public final Resources resources;

    public ImageHeightsRunnable(ViewGroup parent, Resources resources, ViewGroup container, int index) {
        this.parent = parent;
        this.resources = resources;
        this.container = container;
        this.index = index;
    }

    @Override
    public final void run() {
        // Passes the arguments in a different order from the constructor.
        DimensionUtil.setImageHeights(this.parent, this.resources, this.container, this.index);
    }
}
