package app.onboarding;

import android.view.View;

import app.ui.binding.CheckBoxItemBinding;

/**
 * Click listener that passes the OnboardingStateHolder and CheckBoxItemBinding captured at
 * construction, with the clicked view, to OnboardingStateHolder.handleProfileClick.
 */
public final class ProfileOnboardingClickListener implements View.OnClickListener {
    public final OnboardingStateHolder fragment;
    public final CheckBoxItemBinding session;

    public ProfileOnboardingClickListener(OnboardingStateHolder fragment, CheckBoxItemBinding session) {
        this.fragment = fragment;
        this.session = session;
    }

    @Override
    public final void onClick(View v) {
        OnboardingStateHolder.handleProfileClick(this.fragment, this.session, v);
    }
}
