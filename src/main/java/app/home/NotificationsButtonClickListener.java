/*
 * Keeps the owning HomeFragment so that the static onNotificationsClick, which takes the owner
 * first, can push PushSettingsFragment from it.
 */
package app.home;

import android.view.View;

/**
 * Forwards clicks on the notifications button to HomeFragment.onNotificationsClick.
 */
public final class NotificationsButtonClickListener implements View.OnClickListener {
    public final HomeFragment owner;
    public NotificationsButtonClickListener(HomeFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        HomeFragment.onNotificationsClick(owner, view);
    }
}
