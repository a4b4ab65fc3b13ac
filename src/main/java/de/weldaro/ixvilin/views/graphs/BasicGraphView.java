/*
 * View that draws through an AndroidCanvasDelegate. Each onDraw hands the current canvas to the
 * delegate and then calls the Renderer set by setRendererMethod.
 */
package de.weldaro.ixvilin.views.graphs;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class BasicGraphView extends View {

    private Renderer renderer;
    private AndroidCanvasDelegate canvasDelegate;

    public BasicGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setDrawingCacheEnabled(true);
        canvasDelegate = new AndroidCanvasDelegate(getContext());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas is set on every draw before rendering. setRendererMethod must have been
        // called first, otherwise renderer is null here.
        canvasDelegate.setCanvas(canvas);
        renderer.render(canvasDelegate);
    }

    public void setRendererMethod(Renderer renderer) {
        this.renderer = renderer;
    }

    public interface Renderer {
        void render(AndroidCanvasDelegate canvasDelegate);
    }
}
