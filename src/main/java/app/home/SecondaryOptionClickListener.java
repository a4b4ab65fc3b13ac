package app.home;

import android.view.View;

/**
 * Forwards clicks to HomeFragment.bindNotificationsClick; the name does not tell which view uses
 * it.
 */
public final class SecondaryOptionClickListener implements View.OnClickListener {
    public final HomeFragment owner;
    public SecondaryOptionClickListener(HomeFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        HomeFragment.bindNotificationsClick(owner, view);
    }
}
