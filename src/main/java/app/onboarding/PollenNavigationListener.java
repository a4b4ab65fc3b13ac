package app.onboarding;

import android.view.View;

/**
 * Click listener that forwards to onProfileClick, which pushes the
 * PollenSettingsOnboardingFragment screen.
 */
public final class PollenNavigationListener implements View.OnClickListener {
    public final OnboardingOverviewFragment fragment;

    public PollenNavigationListener(OnboardingOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        OnboardingOverviewFragment.onProfileClick(this.fragment, view);
    }
}
