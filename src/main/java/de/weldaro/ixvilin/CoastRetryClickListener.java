/*
 * A click listener bound to one CoastWarningFragment; each click passes that fragment and the
 * clicked view to the static CoastWarningFragment.handleRetryClicked.
 */
package de.weldaro.ixvilin;

import android.view.View;

/**
 * Forwards retry clicks to the coast warning fragment.
 */
public final class CoastRetryClickListener implements View.OnClickListener {
    public final CoastWarningFragment fragment;

    public CoastRetryClickListener(CoastWarningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CoastWarningFragment.handleRetryClicked(this.fragment, view);
    }
}
