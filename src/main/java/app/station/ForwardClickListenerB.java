package app.station;

import android.view.View;

/**
 * Forwards taps to the fragment's link handler, so the fragment keeps all click behaviour in one
 * place.
 */
public final class ForwardClickListenerB implements View.OnClickListener {
    public final StationWarningFragment fragment;

    public ForwardClickListenerB(StationWarningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        StationWarningFragment.handleLinkClick(fragment, view);
    }
}
