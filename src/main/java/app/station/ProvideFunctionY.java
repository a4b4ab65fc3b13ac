/*
 * Supplier2 whose get returns what StationWarningFragment.lazy yields for the held fragment on
 * each call.
 */
package app.station;

import functions.Supplier2;

public final class ProvideFunctionY implements Supplier2 {
    public final StationWarningFragment fragment;

    public ProvideFunctionY(StationWarningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object get() {
        return StationWarningFragment.lazy(fragment);
    }
}
