package app.onboarding;

import android.view.View;

/**
 * Click listener for the migration screen's continue button. It calls handleSkipClick, which
 * clears the migration flag and moves to the pollen screen or MainActivity.
 */
public final class SkipOnboardingClickListener implements View.OnClickListener {
    public final FavoriteMigrationOnboardingFragment fragment;

    public SkipOnboardingClickListener(FavoriteMigrationOnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FavoriteMigrationOnboardingFragment.handleSkipClick(this.fragment, view);
    }
}
