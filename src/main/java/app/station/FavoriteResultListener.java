/*
 * FavoriteStationFragment registers this listener for "FRAGMENT_RESULT_REQUEST_KEY". It passes the
 * key and Bundle to the static onResult bridge, which ends in onStationChosen.
 */
package app.station;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

public final class FavoriteResultListener implements FragmentResultListener {
    public final FavoriteStationFragment fragment;

    public FavoriteResultListener(FavoriteStationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        FavoriteStationFragment.onResult(fragment, requestKey, bundle);
    }
}
