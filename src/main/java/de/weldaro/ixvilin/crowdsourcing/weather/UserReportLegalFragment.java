/*
 * Gates the crowdsourced weather and phenology report screens behind a stored legal consent. gate
 * reads the consent flags from StorageManager and returns either the requested screen or this
 * fragment, which newInstance builds with the target's name in its arguments and onCreate turns
 * back into a NavigationTarget. onCreateView shows the consent box for that target (both boxes for
 * SETTINGS), and each toggle writes the flag and enables or disables the continue button. Continue
 * pops this fragment and pushes the screen matching the target.
 */
package de.weldaro.ixvilin.crowdsourcing.weather;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.milezo.ui.PhaenologyMapFragment;
import app.milezo.ui.PhaenoReportMapFragment;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.FadeTransitionMarker;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.views.ToolbarView;

import app.userreport.history.UserReportPublishFragment;
import app.userreport.history.UserReportTabFragment;

public class UserReportLegalFragment extends BaseFragment implements FadeTransitionMarker {
    public static final String CLASS_NAME = UserReportLegalFragment.class.getName();
    /**
     * Both fields are set in onCreate, from the shared storage singleton and the arguments bundle,
     * so they are null until onCreate has run.
     */
    private StorageManager storageManager;
    private NavigationTarget navigationTarget;

    private void openTermsOfUse(View view) {
        // Hands the terms URL to whichever app handles ACTION_VIEW instead of showing it inside
        // this screen; the View parameter lets this serve as a click-listener method reference.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-terms.example/nutzungsbedingungen.html")));
    }

    /**
     * Runs on every toggle of the weather box: the continue button is enabled only while the box
     * is checked, and unchecking also withdraws the stored consent, so gate shows this screen
     * again on its next call.
     */
    private void updateWeatherLegalAccepted(Button btn, CompoundButton buttonView, boolean isChecked) {
        btn.setEnabled(isChecked);
        storageManager.changeUserReportWeatherLegalAccepted(isChecked);
    }

    /**
     * Same rule for the phenology consent; both listeners drive the one continue button.
     */
    private void updatePhaenoLegalAccepted(Button btn, CompoundButton buttonView, boolean isChecked) {
        btn.setEnabled(isChecked);
        storageManager.changeUserReportPhaenoLegalAccepted(isChecked);
    }

    private void onContinueClicked(View view) {
        final UserReportLegalFragment fragment = this;
        // The consent screen is popped first so the target replaces it rather than being stacked
        // on top of it.
        fragment.getParentFragmentManager().popBackStack();
        switch (navigationTarget) {
            case WEATHER_USER_REPORT_MAP:
                fragment.pushFragment(UserReportTabFragment.newInstance(), UserReportTabFragment.CLASS_NAME);
                break;
            case WEATHER_USER_REPORT_PUBLISH:
                fragment.pushFragment(UserReportPublishFragment.newInstance(), UserReportPublishFragment.TAG);
                break;
            case PHAENO_USER_REPORT_MAP:
                fragment.pushFragment(PhaenologyMapFragment.create(), PhaenologyMapFragment.TAG);
                break;
            case PHAENO_USER_REPORT_PUBLISH:
                fragment.pushFragment(PhaenoReportMapFragment.create(), PhaenoReportMapFragment.TAG);
                break;
            // Only SETTINGS reaches this branch; its continue button is hidden in onCreateView,
            // and the pop above has already run.
            default:
                return;
        }
    }

    /**
     * The screen a report product opens: the target itself once its consent (weather or
     * phenology) is stored, else this consent screen, whose continue button opens the target.
     */
    public static Fragment gate(Context context, NavigationTarget target) {
        // Consent is read from storage on every call, so a withdrawal made on the settings screen
        // takes effect the next time gate is called.
        final StorageManager storage = StorageManager.getInstance(context);
        switch (target) {
            case WEATHER_USER_REPORT_MAP:
                return storage.isUserReportWeatherLegalAccepted() ? UserReportTabFragment.newInstance() : newInstance(target);
            case WEATHER_USER_REPORT_PUBLISH:
                return storage.isUserReportWeatherLegalAccepted() ? UserReportPublishFragment.newInstance() : newInstance(target);
            case PHAENO_USER_REPORT_MAP:
                return storage.isUserReportPhaenoLegalAccepted() ? PhaenologyMapFragment.create() : newInstance(target);
            case PHAENO_USER_REPORT_PUBLISH:
                return storage.isUserReportPhaenoLegalAccepted() ? PhaenoReportMapFragment.create() : newInstance(target);
            // SETTINGS has no target screen of its own, so it always gets the consent screen with
            // both boxes.
            default:
                return newInstance(target);
        }
    }

    /**
     * The target is stored by its constant name under "ARG_FROM_SETTINGS" whatever the target is;
     * keeping it in the arguments bundle lets the framework hand it back when it recreates the
     * fragment.
     */
    public static UserReportLegalFragment newInstance(NavigationTarget target) {
        final Bundle args = new Bundle();
        args.putString("ARG_FROM_SETTINGS", target.name());
        final UserReportLegalFragment fragment = new UserReportLegalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context context = this.requireContext();
        this.storageManager = StorageManager.getInstance(context);
        // valueOf reverses the name written by newInstance; a fragment built without newInstance
        // has no arguments and fails here.
        this.navigationTarget = NavigationTarget.valueOf(getArguments().getString("ARG_FROM_SETTINGS"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_legal, container, false);
        ToolbarView toolbarView = view.findViewById(R.id.toolbar);

        setupToolbar(toolbarView);

        Button continueBtn = view.findViewById(R.id.btn_continue);
        CheckBox checkBox = view.findViewById(R.id.legal_consent_check);
        CheckBox confirmCheckBox = view.findViewById(R.id.legal_confirm_check);
        TextView legalInfoText = view.findViewById(R.id.legal_info_text);

        // Going by the listeners below, checkBox holds weather consent and confirmCheckBox
        // phenology consent; each report target hides the other product's box, while SETTINGS
        // shows both.
        switch (navigationTarget) {
            case SETTINGS:
                continueBtn.setVisibility(View.GONE);
                // The boxes are pre-checked before any listener is attached, so restoring the
                // stored state writes nothing back.
                checkBox.setChecked(storageManager.isUserReportWeatherLegalAccepted());
                confirmCheckBox.setChecked(storageManager.isUserReportPhaenoLegalAccepted());
                legalInfoText.setText(R.string.user_legal_consent);
                break;

            case WEATHER_USER_REPORT_MAP:
            case WEATHER_USER_REPORT_PUBLISH:
                confirmCheckBox.setVisibility(View.GONE);
                legalInfoText.setText(R.string.user_legal_consent_weather);
                break;

            case PHAENO_USER_REPORT_MAP:
            case PHAENO_USER_REPORT_PUBLISH:
                checkBox.setVisibility(View.GONE);
                legalInfoText.setText(R.string.user_legal_consent_pheno);
                break;
        }

        view.findViewById(R.id.legal_terms_link).setOnClickListener(this::openTermsOfUse);

        // Each toggle writes straight to storage with no separate save step; under SETTINGS that
        // write is the only effect, because the button is hidden.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> updateWeatherLegalAccepted(continueBtn, buttonView, isChecked));
        confirmCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> updatePhaenoLegalAccepted(continueBtn, buttonView, isChecked));
        continueBtn.setOnClickListener(this::onContinueClicked);

        return view;
    }

    /**
     * SETTINGS opens this screen to review both consents; every other constant names the screen
     * opened after consent, and its WEATHER_ or PHAENO_ prefix picks which consent it needs.
     */
    public enum NavigationTarget {
        SETTINGS,
        WEATHER_USER_REPORT_MAP,
        WEATHER_USER_REPORT_PUBLISH,
        PHAENO_USER_REPORT_MAP,
        PHAENO_USER_REPORT_PUBLISH
    }
}
