/*
 * Click handler used when the pollen profile onboarding is incomplete; it forwards to
 * OnboardingFragment, which pushes the pollen settings step.
 */
package app.onboarding;

import android.view.View;

public final class PollenProfileClickListener implements View.OnClickListener
{
    public final OnboardingFragment fragment;

    public PollenProfileClickListener(OnboardingFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(View view)
    {
        OnboardingFragment.onPollenButtonClick(fragment, view);
    }
}
