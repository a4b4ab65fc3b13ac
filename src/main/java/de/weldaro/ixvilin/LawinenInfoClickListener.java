/*
 * Click listener that forwards the clicked view and the captured LawinenWarningsFragment to
 * LawinenWarningsFragment.onInfoClick.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class LawinenInfoClickListener implements View.OnClickListener {
    public final LawinenWarningsFragment owner;

    public LawinenInfoClickListener(LawinenWarningsFragment value) {
        this.owner = value;
    }

    @Override
    public final void onClick(View view) {
        LawinenWarningsFragment.onInfoClick(this.owner, view);
    }
}
