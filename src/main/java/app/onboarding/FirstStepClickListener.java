/*
 * Click handler forwarding each click to OnboardingFragment.onFirstButtonClick, which pushes the
 * favorite migration screen.
 */
package app.onboarding;

import android.view.View;

public final class FirstStepClickListener implements View.OnClickListener
{
    public final OnboardingFragment fragment;

    public FirstStepClickListener(OnboardingFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(View view)
    {
        OnboardingFragment.onFirstButtonClick(fragment, view);
    }
}
