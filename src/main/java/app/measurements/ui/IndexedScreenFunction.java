/*
 * Composable content that renders ErrorBannerKt.ErrorBanner with the captured onLoad callback,
 * casting the Composer and the Integer change flags it is given.
 */
package app.measurements.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class IndexedScreenFunction implements Function2 {
    public final int index;
    public final Function0 onLoad;

    public IndexedScreenFunction(Function0 onLoad, int index) {
        this.onLoad = onLoad;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return ErrorBannerKt.ErrorBanner(this.onLoad, (Composer) composer, (Integer) changed);
    }
}
