/*
 * Shows the main plot of a TidenGraphRenderer graph. Each onDraw binds an AndroidCanvasDelegate to
 * the current canvas, and the shared renderer draws the graph body through it.
 */
package de.weldaro.ixvilin.views.graphs;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import de.weldaro.ixvilin.shared.graphs.TidenGraphRenderer;

public class TidenGraphView extends View {
    TidenGraphRenderer renderer;
    AndroidCanvasDelegate graphPainter;

    public TidenGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        graphPainter = new AndroidCanvasDelegate(getContext());
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setDrawingCacheEnabled(true);
    }

    /**
     * Set this before the first draw, because onDraw calls the renderer without a null check.
     */
    public void setRenderer(TidenGraphRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        graphPainter.setCanvas(canvas);
        renderer.onDraw(graphPainter);
    }
}
