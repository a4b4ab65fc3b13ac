/*
 * Click listener that forwards to PrivacyPolicyFragment.onContinueClick, which pushes the
 * OnboardingOverviewFragment screen.
 */
package app.onboarding;

import android.view.View;

public final class ContinueClickListener implements View.OnClickListener {
    public final PrivacyPolicyFragment fragment;

    public ContinueClickListener(PrivacyPolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PrivacyPolicyFragment.onContinueClick(this.fragment, view);
    }
}
