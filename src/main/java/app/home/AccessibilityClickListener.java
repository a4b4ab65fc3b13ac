/*
 * Forwards a click to InfoFragment.onAccessibilityClicked with the stored fragment, which opens
 * the accessibility web page through a view intent.
 */
package app.home;

import android.view.View;

public final class AccessibilityClickListener implements View.OnClickListener {
    public final InfoFragment owner;
    public AccessibilityClickListener(InfoFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        InfoFragment.onAccessibilityClicked(owner, view);
    }
}
