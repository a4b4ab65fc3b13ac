/*
 * Wraps one call to AbstractPrognoseGraphView.forwardBitmap with a fixed view and bitmap, so that
 * call can be handed to anything that runs a Runnable later.
 */
package de.weldaro.ixvilin.views.graphs;

import android.graphics.Bitmap;

public final class BitmapUpdateTask implements Runnable {

    public final AbstractPrognoseGraphView graphView;
    public final Bitmap bitmap;

    public BitmapUpdateTask(AbstractPrognoseGraphView abstractPrognoseGraphView, Bitmap bitmap) {
        this.graphView = abstractPrognoseGraphView;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        AbstractPrognoseGraphView.forwardBitmap(graphView, bitmap);
    }
}
