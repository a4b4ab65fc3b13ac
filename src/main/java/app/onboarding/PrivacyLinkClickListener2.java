package app.onboarding;

import android.view.View;

/**
 * Forwards a click on the privacy link area to open the policy page.
 */
public final class PrivacyLinkClickListener2 implements View.OnClickListener
{
    public final PrivacyPolicyFragment2 fragment;

    public PrivacyLinkClickListener2(PrivacyPolicyFragment2 fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(View view)
    {
        PrivacyPolicyFragment2.onPrivacyLinkClick(fragment, view);
    }
}
