package app.text.compat;

import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Static wrapper around the eleven-argument BoringLayout constructor.
 */
public final class BoringLayoutFactory {
    public static android.text.BoringLayout createBoringLayout(
            CharSequence charSequence,
            TextPaint textPaint,
            int i,
            Layout.Alignment alignment,
            float f,
            float f2,
            android.text.BoringLayout.Metrics metrics,
            boolean z,
            TextUtils.TruncateAt truncateAt,
            int i2,
            boolean z2
    ) {
        // Arguments are forwarded unchanged and in the same order. From the BoringLayout
        // constructor, f and f2 are the spacing multiplier and addition, z is includePad, i2 is
        // the ellipsized width, and z2 is useFallbackLineSpacing.
        return new android.text.BoringLayout(
                charSequence,
                textPaint,
                i,
                alignment,
                f,
                f2,
                metrics,
                z,
                truncateAt,
                i2,
                z2
        );
    }
}
