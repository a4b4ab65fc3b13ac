/*
 * Static helper that creates a GraphemeClusterSegmentFinder over the given text and paint, for
 * stepping between grapheme cluster boundaries.
 */
package app.text.compat;

import android.text.GraphemeClusterSegmentFinder;
import android.text.TextPaint;

public final class GraphemeSegments {
    public static GraphemeClusterSegmentFinder createGraphemeClusterSegmentFinder(CharSequence charSequence, TextPaint textPaint) {
        return new GraphemeClusterSegmentFinder(charSequence, textPaint);
    }
}
