/*
 * Forwards a click to InfoFragment.onPrivacyScreenClicked with the stored fragment, which pushes
 * LocationPermissionFragment onto the fragment stack.
 */
package app.home;

import android.view.View;

public final class PrivacyScreenClickListener implements View.OnClickListener {
    public final InfoFragment owner;
    public PrivacyScreenClickListener(InfoFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        InfoFragment.onPrivacyScreenClicked(owner, view);
    }
}
