/*
 * Forwards a click to InfoFragment.onInfoScreenClicked with the stored fragment, which pushes a
 * new HomeFragment onto the fragment stack.
 */
package app.home;

import android.view.View;

public final class InfoScreenClickListener implements View.OnClickListener {
    public final InfoFragment owner;
    public InfoScreenClickListener(InfoFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        InfoFragment.onInfoScreenClicked(owner, view);
    }
}
