/*
 * Click handler for the privacy policy link container; it forwards to PrivacyPolicyFragment2,
 * which opens the policy page outside the app.
 */
package app.onboarding;

import android.view.View;

public final class PrivacyLinkContainerClickListener implements View.OnClickListener
{
    public final PrivacyPolicyFragment2 fragment;

    public PrivacyLinkContainerClickListener(PrivacyPolicyFragment2 fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(View view)
    {
        PrivacyPolicyFragment2.onPrivacyLinkClick(fragment, view);
    }
}
