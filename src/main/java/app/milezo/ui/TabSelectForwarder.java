/*
 * Forwards the selected tab index, with the held fragment, to the static
 * SolvotiaFragment.onTabSelected handler.
 */
package app.milezo.ui;

import de.weldaro.ixvilin.views.TabBar;

public final class TabSelectForwarder implements TabBar.TabSelectListener {
    public final SolvotiaFragment owner;

    public TabSelectForwarder(SolvotiaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onTabSelected(int index) {
        SolvotiaFragment.onTabSelected(owner, index);
    }
}
