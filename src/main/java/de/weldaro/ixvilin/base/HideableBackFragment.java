package de.weldaro.ixvilin.base;

import de.weldaro.ixvilin.views.ToolbarView;

/**
 * BaseFragment whose toolbar back button can be hidden, e.g. for a screen that is the root of its
 * own activity.
 */
public abstract class HideableBackFragment extends BaseFragment {

    private boolean backButtonVisible = true;

    /** May be called before the toolbar exists; it then applies in setupToolbar. */
    public void setBackButtonVisible(boolean visible) {
        this.backButtonVisible = visible;
        ToolbarView toolbarView = getToolbarView();
        if (toolbarView != null && !visible) {
            toolbarView.setNavigationIcon(null);
        }
    }

    @Override
    protected void setupToolbar(ToolbarView toolbarView) {
        super.setupToolbar(toolbarView);
        if (!backButtonVisible) {
            toolbarView.setNavigationIcon(null);
        }
    }
}
