/*
 * Shows the right legend of a TidenGraphRenderer graph. onDraw rebinds an AndroidCanvasDelegate to
 * each new canvas and lets the shared renderer paint the legend through it.
 */
package de.weldaro.ixvilin.views.graphs;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import de.weldaro.ixvilin.shared.graphs.TidenGraphRenderer;

public class TidenGraphRightLegendView extends View {
    TidenGraphRenderer renderer;
    AndroidCanvasDelegate legendPainter;

    public TidenGraphRightLegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        legendPainter = new AndroidCanvasDelegate(getContext());
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setDrawingCacheEnabled(true);
    }

    /**
     * This must be set before the view is first drawn, because onDraw calls the renderer
     * unconditionally.
     */
    public void setRenderer(TidenGraphRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        legendPainter.setCanvas(canvas);
        renderer.onDrawRightLegend(legendPainter);
    }
}
