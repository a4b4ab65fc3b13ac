/*
 * Onboarding screen for the privacy policy. A link opens the policy page outside the app, and the
 * next button moves on to the consent step shown by ConfirmDialogFragment. Clicks reach the
 * private methods through the listener classes and the static on...Click methods. Its
 * isNavigationEnabled override finishes the hosting activity and returns true.
 */
package app.onboarding;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.extensions.ItemStyler;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.AnimatedTransitionFragment;

import java.util.LinkedList;
import java.util.List;

public class PrivacyPolicyFragment2 extends AnimatedTransitionFragment
{
    public static final String TAG = "v6.y";

    public static PrivacyPolicyFragment2 newInstance()
    {
        return new PrivacyPolicyFragment2();
    }

    @Override
    public boolean isNavigationEnabled()
    {
        getActivity().finish();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_onboarding_privacy_policy, container, false);

        View nextBtn = rootView.findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(new PrivacyAcceptClickListener(this, rootView, nextBtn));

        View privacyLinkContainer = rootView.findViewById(R.id.privacy_policy_link_container);
        privacyLinkContainer.setOnClickListener(new PrivacyLinkContainerClickListener(this));
        ItemStyler.markAsLink(privacyLinkContainer);

        return rootView;
    }

    /**
     * Pushes the consent step with the third stepper item, the text and the next button as shared
     * elements, so they animate into it.
     */
    private void showConsentDialog(View rootView, View nextBtn, View view) {
        ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance();
        List<View> transitionViews = new LinkedList();
        transitionViews.add(rootView.findViewById(R.id.navigation_stepper_item_3));
        transitionViews.add(rootView.findViewById(R.id.tv_text));
        transitionViews.add(nextBtn);

        pushFragmentWithSharedElements(fragment, ConfirmDialogFragment.TAG, transitionViews, true);
    }

    private void openPrivacyPolicy(View view) {
        // ACTION_VIEW on a web URI lets whichever installed app handles it show the page;
        // startActivity throws ActivityNotFoundException when no app can.
        Intent privacyPolicyIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.weather-app.example/datenschutz.html"));
        startActivity(privacyPolicyIntent);
    }

    /**
     * Static bridges for the listener classes.
     */
    public static void onNextClick(PrivacyPolicyFragment2 fragment, View rootView, View nextBtn, View view) {
        fragment.showConsentDialog(rootView, nextBtn, view);
    }

    public static void onPrivacyLinkClick(PrivacyPolicyFragment2 fragment, View view) {
        fragment.openPrivacyPolicy(view);
    }

}
