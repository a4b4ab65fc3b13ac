/*
 * Click handler for the onboarding start button when favorite migration is pending; it forwards to
 * OnboardingFragment, which pushes the favorite migration screen.
 */
package app.onboarding;

import android.view.View;

public final class FavoriteMigrationClickListener implements View.OnClickListener
{
    public final OnboardingFragment fragment;

    public FavoriteMigrationClickListener(OnboardingFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(View view)
    {
        OnboardingFragment.onMigrationButtonClick(fragment, view);
    }
}
