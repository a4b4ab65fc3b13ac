/*
 * Binds a RoundFrameLayout and a Canvas into a no-argument Kotlin function, so the static
 * RoundFrameLayout.performDraw call can be handed on and run later; invoke returns whatever it
 * returns.
 */
package R6;

import android.graphics.Canvas;

import kotlin.jvm.functions.Function0;

import de.weldaro.ixvilin.views.roundcorners.RoundFrameLayout;

public final class RoundFrameLayoutDrawTask implements Function0 {
    public final RoundFrameLayout layout;
    public final Canvas canvas;

    public RoundFrameLayoutDrawTask(RoundFrameLayout roundFrameLayout, Canvas canvas) {
        this.layout = roundFrameLayout;
        this.canvas = canvas;
    }

    @Override
    public final Object invoke() {
        return RoundFrameLayout.performDraw(this.layout, this.canvas);
    }
}
