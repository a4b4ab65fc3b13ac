/*
 * Supplier2 whose get returns StationWarningFragment.createDateFormatter for the held fragment,
 * calling it again on every get.
 */
package app.station;

import functions.Supplier2;

public final class ProvideFunctionX implements Supplier2 {
    public final StationWarningFragment fragment;

    public ProvideFunctionX(StationWarningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object get() {
        return StationWarningFragment.createDateFormatter(fragment);
    }
}
