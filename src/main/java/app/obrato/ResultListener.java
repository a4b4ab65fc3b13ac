/*
 * Passes the request key and result Bundle, with the captured StationWarningFragment, to its
 * static onFragmentResult. The fragment registers this listener for edited push group results.
 */
package app.obrato;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

public final class ResultListener implements FragmentResultListener {
    public final StationWarningFragment owner;

    public ResultListener(StationWarningFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        StationWarningFragment.onFragmentResult(this.owner, requestKey, result);
    }
}
