/*
 * Click listener that ignores the clicked view and calls onToolbarInfoClicked on the captured
 * fragment.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class ToolbarInfoClickListener implements View.OnClickListener {
    public final GemeindeWarnFragment fragment;

    public ToolbarInfoClickListener(GemeindeWarnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onToolbarInfoClicked();
    }
}
