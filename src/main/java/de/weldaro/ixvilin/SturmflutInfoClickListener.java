/*
 * Click listener that forwards the clicked view and the captured SturmflutWarningsFragment to
 * SturmflutWarningsFragment.onInfoClick.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class SturmflutInfoClickListener implements View.OnClickListener {
    public final SturmflutWarningsFragment owner;

    public SturmflutInfoClickListener(SturmflutWarningsFragment value) {
        this.owner = value;
    }

    @Override
    public final void onClick(View view) {
        SturmflutWarningsFragment.onInfoClick(this.owner, view);
    }
}
