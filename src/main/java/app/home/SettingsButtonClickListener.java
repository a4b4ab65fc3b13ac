/*
 * Keeps the owning HomeFragment for the static onSettingsClick, which pushes ProductListFragment
 * through that owner.
 */
package app.home;

import android.view.View;

/**
 * Forwards clicks on the settings button to HomeFragment.onSettingsClick.
 */
public final class SettingsButtonClickListener implements View.OnClickListener {
    public final HomeFragment owner;
    public SettingsButtonClickListener(HomeFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        HomeFragment.onSettingsClick(owner, view);
    }
}
