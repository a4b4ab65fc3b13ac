package app.onboarding;

import android.view.View;

/**
 * Click listener that forwards to onFavoriteMigrationClick, which pushes the
 * FavoriteMigrationOnboardingFragment screen.
 */
public final class MetadataNavigationListener implements View.OnClickListener {
    public final OnboardingOverviewFragment fragment;

    public MetadataNavigationListener(OnboardingOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        OnboardingOverviewFragment.onFavoriteMigrationClick(this.fragment, view);
    }
}
