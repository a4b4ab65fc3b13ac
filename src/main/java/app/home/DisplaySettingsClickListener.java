/*
 * Forwards a click to InfoFragment.onDisplaySettingsClicked with the stored fragment, which pushes
 * a new DisplaySettingsFragment onto the fragment stack.
 */
package app.home;

import android.view.View;

public final class DisplaySettingsClickListener implements View.OnClickListener {
    public final InfoFragment owner;
    public DisplaySettingsClickListener(InfoFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        InfoFragment.onDisplaySettingsClicked(owner, view);
    }
}
