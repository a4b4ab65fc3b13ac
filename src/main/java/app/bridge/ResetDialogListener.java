/*
 * Binds one PollenRenderer to a Function22 callback; each invoke casts its two arguments and
 * forwards them, with that renderer, to DataSourcesFragment.foldElementWith.
 */
package app.bridge;

import elements.ElementSet;
import functions.Function22;

public final class ResetDialogListener implements Function22 {
    public final PollenRenderer parent;

    public ResetDialogListener(PollenRenderer parent) {
        this.parent = parent;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        return DataSourcesFragment.foldElementWith(parent, (Integer) first, (ElementSet.Element) second);
    }
}
