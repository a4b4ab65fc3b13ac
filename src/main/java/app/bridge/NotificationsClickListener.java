/*
 * Adapts the two-argument Function22 callback by casting its arguments to Integer and
 * ElementSet.Element and passing them to PollenRenderer.foldElement.
 */
package app.bridge;

import elements.ElementSet;
import functions.Function22;

public final class NotificationsClickListener implements Function22 {
    @Override
    public final Object invoke(Object first, Object second) {
        return PollenRenderer.foldElement((Integer) first, (ElementSet.Element) second);
    }
}
