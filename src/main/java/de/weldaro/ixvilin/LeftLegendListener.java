/*
 * Graph renderer that forwards each render call and its canvas to the wrapped TidenGraphRenderer's
 * left-legend drawing, so a BasicGraphView can draw only that legend with the shared renderer
 * state.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.shared.graphs.TidenGraphRenderer;
import de.weldaro.ixvilin.views.graphs.AndroidCanvasDelegate;
import de.weldaro.ixvilin.views.graphs.BasicGraphView;

public final class LeftLegendListener implements BasicGraphView.Renderer {
    public final TidenGraphRenderer renderer;

    public LeftLegendListener(TidenGraphRenderer tidenGraphRenderer) {
        super();
        this.renderer = tidenGraphRenderer;
    }

    @Override
    public final void render(AndroidCanvasDelegate canvas) {
        this.renderer.onDrawLeftLegend(canvas);
    }
}
