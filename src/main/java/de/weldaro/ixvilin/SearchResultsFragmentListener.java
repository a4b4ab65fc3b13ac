/*
 * FragmentResultListener that passes each delivered request key and result Bundle straight to the
 * held HomescreenSearchFragment's onFavoriteAdded; the request key is not checked here.
 */
package de.weldaro.ixvilin;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

public final class SearchResultsFragmentListener implements FragmentResultListener {
    public final HomescreenSearchFragment owner;

    public SearchResultsFragmentListener(HomescreenSearchFragment homescreenSearchFragment) {
        this.owner = homescreenSearchFragment;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle result) {
        this.owner.onFavoriteAdded(requestKey, result);
    }
}
