package app.onboarding;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.extensions.ItemStyler;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.BaseFragment;

/**
 * Privacy step of onboarding. It inflates the privacy layout, connects the continue button to a
 * push of OnboardingOverviewFragment, and styles the privacy text as a link that opens the privacy
 * policy page when clicked. Both clicks go through separate listener classes, which call the
 * static bridges here; those forward to the private actions.
 */
public class PrivacyPolicyFragment extends BaseFragment {

    public static final String SCREEN_TAG = "v6.V";

    public static PrivacyPolicyFragment create () {
        return new PrivacyPolicyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_privacy, container, false);

        view.findViewById(R.id.onboarding_continue).setOnClickListener(new ContinueClickListener(this));

        View privacyPolicyLink = view.findViewById(R.id.onboarding_privacy);
        // This call only styles the view; the click behaviour is attached separately just below.
        ItemStyler.markAsLink(privacyPolicyLink);

        privacyPolicyLink.setOnClickListener(new PrivacyLinkClickListener(this));

        return view;
    }

    public static void onContinueClick(PrivacyPolicyFragment fragment, View view) {
        fragment.openOverviewScreen(view);
    }

    public static void onPrivacyLinkClick(PrivacyPolicyFragment fragment, View view) {
        fragment.openPrivacyPolicyWebsite(view);
    }

    private void openOverviewScreen(View view) {
        pushFragment(OnboardingOverviewFragment.create(), OnboardingOverviewFragment.SCREEN_TAG);
    }

    private void openPrivacyPolicyWebsite(View view) {
        Uri uri = Uri.parse("https://www.app-site.example/datenschutz.html");

        // ACTION_VIEW with a parsed web address lets the system choose an app to show it.
        // startActivity throws ActivityNotFoundException if no installed app can handle the
        // intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
