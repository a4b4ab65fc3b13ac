package app.onboarding;

import android.view.View;

/**
 * Click listener that forwards to onFinishClick, which marks update onboarding complete and
 * restarts into MainActivity.
 */
public final class FinishOnboardingListener implements View.OnClickListener {
    public final OnboardingOverviewFragment fragment;

    public FinishOnboardingListener(OnboardingOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        OnboardingOverviewFragment.onFinishClick(this.fragment, view);
    }
}
