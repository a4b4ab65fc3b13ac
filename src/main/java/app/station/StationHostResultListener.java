/*
 * Fragment result listener that passes every request key and Bundle it receives, together with the
 * host fragment it was created for, to the static StationHostFragment.onSaveResult.
 */
package app.station;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import de.weldaro.ixvilin.favorite.StationHostFragment;

public final class StationHostResultListener implements FragmentResultListener {
    public final StationHostFragment fragment;

    public StationHostResultListener(StationHostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        StationHostFragment.onSaveResult(fragment, requestKey, bundle);
    }
}
