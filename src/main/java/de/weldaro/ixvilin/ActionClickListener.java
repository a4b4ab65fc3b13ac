/*
 * Click listener that hands each click and its view to GemeindeWarnFragment.onPopupClose for the
 * fragment captured at construction.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final GemeindeWarnFragment fragment;

    public ActionClickListener(GemeindeWarnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GemeindeWarnFragment.onPopupClose(this.fragment, view);
    }
}
