/*
 * Click handler for the privacy screen's next button. It keeps the fragment, root view and button
 * from onCreateView and passes them to onNextClick, which pushes the consent step.
 */
package app.onboarding;

import android.view.View;

public final class PrivacyAcceptClickListener implements View.OnClickListener
{
    public final PrivacyPolicyFragment2 fragment;

    public final View rootView;

    public final View nextBtn;

    public PrivacyAcceptClickListener(PrivacyPolicyFragment2 fragment, View rootView, View nextBtn)
    {
        this.fragment = fragment;
        this.rootView = rootView;
        this.nextBtn = nextBtn;
    }

    public final void onClick(View view)
    {
        PrivacyPolicyFragment2.onNextClick(fragment, rootView, nextBtn, view);
    }
}
