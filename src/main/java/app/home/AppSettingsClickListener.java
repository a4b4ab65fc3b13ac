/*
 * Forwards a click to InfoFragment.onAppSettingsClicked with the stored fragment, which pushes
 * HomescreenInfoFragment onto the fragment stack.
 */
package app.home;

import android.view.View;

public final class AppSettingsClickListener implements View.OnClickListener {
    public final InfoFragment owner;
    public AppSettingsClickListener(InfoFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        InfoFragment.onAppSettingsClicked(owner, view);
    }
}
