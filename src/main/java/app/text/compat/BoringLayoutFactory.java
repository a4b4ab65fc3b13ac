/*
 * Static factory that builds an android.text.BoringLayout through the eleven-argument constructor
 * that ends with the fallback-line-spacing flag, and returns the new layout to the caller.
 */
package app.text.compat;

import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

public final class BoringLayoutFactory {
    /**
     * Each call constructs a fresh layout and keeps no reference to it. A boring layout is a
     * single line, so the metrics are expected to describe that same text measured with the same
     * paint.
     */
    public static android.text.BoringLayout createBoringLayout(
            CharSequence charSequence,
            TextPaint textPaint,
            int outerWidth,
            Layout.Alignment alignment,
            float spacingMult,
            float spacingAdd,
            android.text.BoringLayout.Metrics metrics,
            boolean includePad,
            TextUtils.TruncateAt truncateAt,
            int ellipsizedWidth,
            boolean useFallbackLineSpacing
    ) {
        // Arguments are forwarded unchanged and in the same order.
        return new android.text.BoringLayout(
                charSequence,
                textPaint,
                outerWidth,
                alignment,
                spacingMult,
                spacingAdd,
                metrics,
                includePad,
                truncateAt,
                ellipsizedWidth,
                useFallbackLineSpacing
        );
    }
}
