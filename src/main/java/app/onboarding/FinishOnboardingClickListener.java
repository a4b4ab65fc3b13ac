/*
 * Click handler used when no onboarding step is pending; it forwards to OnboardingFragment, which
 * marks onboarding complete and starts MainActivity.
 */
package app.onboarding;

import android.view.View;

public final class FinishOnboardingClickListener implements View.OnClickListener
{
    public final OnboardingFragment fragment;

    public FinishOnboardingClickListener(OnboardingFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(View view)
    {
        OnboardingFragment.onFinishButtonClick(fragment, view);
    }
}
