package de.weldaro.ixvilin;

import android.view.View;

/**
 * Click listener that opens the homescreen search, as the fragment's floating search button does.
 */
public final class HomescreenFeedbackClickListener implements View.OnClickListener {
    public final HomescreenFragment owner;

    public HomescreenFeedbackClickListener(HomescreenFragment value) {
        this.owner = value;
    }

    @Override
    public final void onClick(View view) {
        this.owner.pushFragment(HomescreenSearchFragment.Companion.newInstance(), HomescreenSearchFragment.Companion.getFragmentTag());
    }
}
