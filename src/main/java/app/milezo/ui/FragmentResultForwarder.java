/*
 * Fragment result listener that routes each request key and result bundle to SolvotiaFragment's
 * static filter-result handler, passing the fragment captured at construction.
 */
package app.milezo.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

public final class FragmentResultForwarder implements FragmentResultListener {
    public final SolvotiaFragment fragment;

    public FragmentResultForwarder(SolvotiaFragment solvotiaFragment) {
        this.fragment = solvotiaFragment;
    }

    @Override
    public final void onFragmentResult(String str, Bundle bundle) {
        SolvotiaFragment.onFilterResult(this.fragment, str, bundle);
    }
}
