package app.home;

import android.view.View;

/**
 * Forwards clicks to HomeFragment.bindSettingsClick, whatever this class's name says.
 */
public final class ScrollToEndClickListener implements View.OnClickListener {
    public final HomeFragment owner;
    public ScrollToEndClickListener(HomeFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        HomeFragment.bindSettingsClick(owner, view);
    }
}
