/*
 * Fragment result listener that hands every request key and result Bundle it receives to
 * FavoriteListFragment.onStationResult, without filtering or reading them.
 */
package app.station;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

public final class FavoriteListResultListener implements FragmentResultListener {
    public final FavoriteListFragment fragment;

    public FavoriteListResultListener(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle result) {
        fragment.onStationResult(requestKey, result);
    }
}
