/*
 * Casts any object to SegmentFinder; a null argument passes through unchanged.
 */
package app.text.compat;

import android.text.SegmentFinder;

public final class SegmentFinderCast {
    public static SegmentFinder toSegmentFinder(Object obj) {
        return (SegmentFinder) obj;
    }
}
