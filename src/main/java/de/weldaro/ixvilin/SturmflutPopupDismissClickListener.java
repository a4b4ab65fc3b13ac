package de.weldaro.ixvilin;

import android.view.View;

/**
 * Click listener that hands the clicked view to the storm surge fragment's popup dismiss handler.
 */
public final class SturmflutPopupDismissClickListener implements View.OnClickListener {
    public final SturmflutWarningsFragment owner;

    public SturmflutPopupDismissClickListener(SturmflutWarningsFragment sturmflutWarningsFragment) {
        this.owner = sturmflutWarningsFragment;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is passed along; the dismiss handler does not use it.
        SturmflutWarningsFragment.onPopupDismiss(this.owner, view);
    }
}
