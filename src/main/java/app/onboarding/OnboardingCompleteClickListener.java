package app.onboarding;

import android.view.View;
import android.widget.Button;

/**
 * Click listener that holds the fragment, the isUpgrade flag, two icons, the title and the button,
 * all captured in onCreateView. On click it passes them all, with the view, to
 * handleOnboardingClick. isUpgrade is fixed when the view is built, so a later change to the
 * stored flag does not change the branch. The views become shared transition elements only when
 * isUpgrade is false.
 */
public final class OnboardingCompleteClickListener implements View.OnClickListener {
    public final PollenSettingsOnboardingFragment fragment;
    public final boolean isUpgrade;
    public final View mainOnboardingIcon;
    public final View secondOnboardingIcon;
    public final View onboardingTitle;
    public final Button button;

    public OnboardingCompleteClickListener(PollenSettingsOnboardingFragment fragment, boolean isUpgrade, View mainOnboardingIcon, View secondOnboardingIcon, View onboardingTitle, Button button) {
        this.fragment = fragment;
        this.isUpgrade = isUpgrade;
        this.mainOnboardingIcon = mainOnboardingIcon;
        this.secondOnboardingIcon = secondOnboardingIcon;
        this.onboardingTitle = onboardingTitle;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        PollenSettingsOnboardingFragment.handleOnboardingClick(this.fragment, this.isUpgrade, this.mainOnboardingIcon, this.secondOnboardingIcon, this.onboardingTitle, this.button, v);
    }
}
