package de.weldaro.ixvilin.base;

import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;

/**
 * Fragment that sees the back press first: {@link #isNavigationEnabled()} handles it and returns
 * true when it consumed it; false passes it on to the activity (pop the back stack or close).
 */
public abstract class BackHandlingFragment extends BaseFragment {

    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (!isNavigationEnabled()) {
                // Not consumed: the press goes on to the next handler, once.
                setEnabled(false);
                requireActivity().getOnBackPressedDispatcher().onBackPressed();
                setEnabled(true);
            }
        }
    };

    /** Whether this screen sees the back press first (on by default); off, it goes straight on. */
    public boolean isBackHandlingEnabled() {
        return backCallback.isEnabled();
    }

    public void setBackHandlingEnabled(boolean enabled) {
        backCallback.setEnabled(enabled);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tied to the view, so a fragment on the back stack (view destroyed) no longer intercepts.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backCallback);
    }
}
