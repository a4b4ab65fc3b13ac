/*
 * Packs a RoundLinearLayout and a Canvas into a no-argument Kotlin function, so the static
 * RoundLinearLayout.performClip call can be passed around and run later; invoke returns its result
 * unchanged.
 */
package R6;

import android.graphics.Canvas;

import kotlin.jvm.functions.Function0;

import de.weldaro.ixvilin.views.roundcorners.RoundLinearLayout;

public final class RoundLinearLayoutClipTask implements Function0 {
    public final RoundLinearLayout layout;
    public final Canvas canvas;

    public RoundLinearLayoutClipTask(RoundLinearLayout roundLinearLayout, Canvas canvas) {
        this.layout = roundLinearLayout;
        this.canvas = canvas;
    }

    @Override
    public final Object invoke() {
        return RoundLinearLayout.performClip(this.layout, this.canvas);
    }
}
