/*
 * Binds a RoundLinearLayout and a Canvas into a no-argument Kotlin function, so the static
 * RoundLinearLayout.performDraw call can be handed on and run later; invoke returns whatever it
 * returns.
 */
package R6;

import android.graphics.Canvas;

import kotlin.jvm.functions.Function0;

import de.weldaro.ixvilin.views.roundcorners.RoundLinearLayout;

public final class RoundLinearLayoutDrawTask implements Function0 {
    public final RoundLinearLayout layout;
    public final Canvas canvas;

    public RoundLinearLayoutDrawTask(RoundLinearLayout roundLinearLayout, Canvas canvas) {
        this.layout = roundLinearLayout;
        this.canvas = canvas;
    }

    @Override
    public final Object invoke() {
        return RoundLinearLayout.performDraw(this.layout, this.canvas);
    }
}
