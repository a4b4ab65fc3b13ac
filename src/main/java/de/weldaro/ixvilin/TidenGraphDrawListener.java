/*
 * Adapts a TidenGraphRenderer to BasicGraphView.Renderer: each render call passes the
 * AndroidCanvasDelegate straight to the renderer's onDraw, so drawing happens each time render is
 * called.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.shared.graphs.TidenGraphRenderer;
import de.weldaro.ixvilin.views.graphs.AndroidCanvasDelegate;
import de.weldaro.ixvilin.views.graphs.BasicGraphView;

public final class TidenGraphDrawListener implements BasicGraphView.Renderer {
    public final TidenGraphRenderer renderer;

    public TidenGraphDrawListener(TidenGraphRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void render(AndroidCanvasDelegate androidCanvasDelegate) {
        this.renderer.onDraw(androidCanvasDelegate);
    }
}
