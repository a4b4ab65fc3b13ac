/*
 * Forwards toolbar navigation clicks to the fragment's back handling through
 * BaseFragment.onNavigationClick; setupToolbar installs one per toolbar.
 */
package de.weldaro.ixvilin.base;

import android.view.View;

public final class FragmentNavigationClickListener implements View.OnClickListener {
    public final BaseFragment fragment;

    public FragmentNavigationClickListener(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override
    public final void onClick(View view) {
        BaseFragment.onNavigationClick(this.fragment, view);
    }
}
