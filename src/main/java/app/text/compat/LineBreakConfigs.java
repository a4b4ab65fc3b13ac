/*
 * Static helper that returns a fresh LineBreakConfig.Builder on each call.
 */
package app.text.compat;

import android.graphics.text.LineBreakConfig;

public final class LineBreakConfigs {
    public static LineBreakConfig.Builder createLineBreakConfigBuilder() {
        return new LineBreakConfig.Builder();
    }
}
