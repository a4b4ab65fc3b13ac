/*
 * Supplier2 whose get returns PollenWarningFragment.createDateFormat for the held fragment on each
 * call.
 */
package app.station;

import functions.Supplier2;

public final class ProvideWarningsFunction implements Supplier2 {
    public final PollenWarningFragment fragment;

    public ProvideWarningsFunction(PollenWarningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object get() {
        return fragment.createDateFormat();
    }
}
