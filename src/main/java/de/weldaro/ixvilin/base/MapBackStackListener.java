/*
 * Back-stack listener made in BaseFragment.onCreate with that moment's parent manager and map
 * fragment; on each change it refreshes accessibility visibility through
 * BaseFragment.updateMapForBackStack, which accepts a null map.
 */
package de.weldaro.ixvilin.base;

import androidx.fragment.app.FragmentManager;

import de.weldaro.ixvilin.MapFragment;

public final class MapBackStackListener implements FragmentManager.OnBackStackChangedListener {
    public final MapFragment fragment;
    public final FragmentManager manager;

    public MapBackStackListener(FragmentManager fragmentManager, MapFragment mapFragment) {
        this.manager = fragmentManager;
        this.fragment = mapFragment;
    }

    @Override
    public final void onBackStackChanged() {
        BaseFragment.updateMapForBackStack(this.manager, this.fragment);
    }
}
