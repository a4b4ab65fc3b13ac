/*
 * Click listener that passes the clicked view to PollenWarningFragment.onPollenClick. The fragment
 * reference is its only state.
 */
package app.station;

import android.view.View;

public final class PollenClickListener implements View.OnClickListener {
    public final PollenWarningFragment fragment;

    public PollenClickListener(PollenWarningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onPollenClick(view);
    }
}
