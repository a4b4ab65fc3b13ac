/*
 * Lists the callbacks the overlay makes. It reports a click on a region together with its data
 * point, asks for a label to be measured or drawn within a maximum width and height, and tells the
 * UI to clear the selection.
 */
package de.weldaro.ixvilin.shared.map;

import ch.ubique.libs.net.annotation.NotNull;

@SuppressWarnings("ALL")
public abstract class GaforOverlayCallbacks {
    public abstract void clickedOn(
            int warnerId,
            GaforRegion region,
            GaforDataPoint value);
    public abstract TextureHolder drawLabel(
            int maxWidth,
            int maxHeight,
            @NotNull String gaforName,
            @NotNull String text,
            GaforColor color);
    public abstract void resetSelection();
    public abstract TextureSize measureLabel(
            @NotNull String gaforName,
            @NotNull String text,
            GaforColor color);
}
