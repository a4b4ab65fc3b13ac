package de.weldaro.ixvilin;

import android.view.View;

/**
 * Click listener that forwards to HomescreenFragment.onFeedbackButtonClick.
 */
public final class HomescreenFeedbackClickListener implements View.OnClickListener {
    public final HomescreenFragment owner;

    public HomescreenFeedbackClickListener(HomescreenFragment value) {
        this.owner = value;
    }

    @Override
    public final void onClick(View view) {
        HomescreenFragment.onFeedbackButtonClick(this.owner, view);
    }
}
