/*
 * Packs a RoundFrameLayout and a Canvas into a no-argument Kotlin function, so the static
 * RoundFrameLayout.performClip call can be passed around and run later; invoke returns its result
 * unchanged.
 */
package R6;

import android.graphics.Canvas;

import kotlin.jvm.functions.Function0;

import de.weldaro.ixvilin.views.roundcorners.RoundFrameLayout;

public final class RoundFrameLayoutClipTask implements Function0 {
    public final RoundFrameLayout layout;
    public final Canvas canvas;

    public RoundFrameLayoutClipTask(RoundFrameLayout roundFrameLayout, Canvas canvas) {
        this.layout = roundFrameLayout;
        this.canvas = canvas;
    }

    @Override
    public final Object invoke() {
        return RoundFrameLayout.performClip(this.layout, this.canvas);
    }
}
