/*
 * Keeps the owning HomeFragment for the static onResetClick, which builds the confirmation dialog
 * with that owner's context.
 */
package app.home;

import android.view.View;

/**
 * Forwards clicks on the reset button to HomeFragment.onResetClick.
 */
public final class ResetButtonClickListener implements View.OnClickListener {
    public final HomeFragment owner;
    public ResetButtonClickListener(HomeFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        HomeFragment.onResetClick(owner, view);
    }
}
