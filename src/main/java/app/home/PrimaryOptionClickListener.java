package app.home;

import android.view.View;

/**
 * Forwards clicks to HomeFragment.bindResetClick; the name does not tell which view uses it.
 */
public final class PrimaryOptionClickListener implements View.OnClickListener {
    public final HomeFragment owner;
    public PrimaryOptionClickListener(HomeFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        HomeFragment.bindResetClick(owner, view);
    }
}
