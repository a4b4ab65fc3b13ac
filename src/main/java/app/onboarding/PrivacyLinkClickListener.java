package app.onboarding;

import android.view.View;

/**
 * Click listener that forwards to PrivacyPolicyFragment.onPrivacyLinkClick, which opens the
 * privacy policy page in a viewer.
 */
public final class PrivacyLinkClickListener implements View.OnClickListener {
    public final PrivacyPolicyFragment fragment;

    public PrivacyLinkClickListener(PrivacyPolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PrivacyPolicyFragment.onPrivacyLinkClick(this.fragment, view);
    }
}
