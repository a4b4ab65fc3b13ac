/*
 * Click listener that passes its OnboardingOverviewFragment and the clicked view to
 * onLocationClick, which pushes the OnboardingFragment screen.
 */
package app.onboarding;

import android.view.View;

public final class AlertsNavigationListener implements View.OnClickListener {
    public final OnboardingOverviewFragment fragment;

    public AlertsNavigationListener(OnboardingOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        OnboardingOverviewFragment.onLocationClick(this.fragment, view);
    }
}
