package app.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import com.google.android.material.switchmaterial.SwitchMaterial;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.AnimatedTransitionFragment;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.general.PollenSettings;

import java.util.LinkedList;
import java.util.List;

/**
 * Onboarding screen with four pollen switches whose state is loaded from and written back to
 * StorageManager. onCreateView seeds the switches from the stored PollenSettings, attaches one
 * shared PollenToggleListener and connects the continue button to OnboardingCompleteClickListener.
 * Every toggle rebuilds and stores the full settings from all four switches. Continuing stores
 * them once more and marks pollen profile onboarding complete. It then either pushes
 * OnboardingStateHolder with a shared-element transition or, on an upgrade, ends onboarding and
 * restarts into MainActivity.
 */
public class PollenSettingsOnboardingFragment extends AnimatedTransitionFragment {

    public static final String SCREEN_TAG = "v6.E";

    private SwitchMaterial hazelSwitch;
    private SwitchMaterial erleSwitch;
    private SwitchMaterial birkeSwitch;
    private SwitchMaterial graeserSwitch;
    private StorageManager storage;

    public static PollenSettingsOnboardingFragment create() {
        return new PollenSettingsOnboardingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_onboarding_pollen_settings, container, false);

        // storage is first set here, and savePollenSettings depends on it, so no toggle or
        // continue click can save before this view has been created.
        this.storage = StorageManager.getInstance(getContext());

        this.hazelSwitch = v.findViewById(R.id.hazel_switch);
        this.erleSwitch = v.findViewById(R.id.alder_switch);
        this.birkeSwitch = v.findViewById(R.id.birch_switch);
        this.graeserSwitch = v.findViewById(R.id.grass_switch);

        PollenSettings settings = storage.getPollenSettings();
        // The switches are seeded before any listener is attached, so these setChecked calls do
        // not trigger a save.
        hazelSwitch.setChecked(settings.getHaselEnabled());
        erleSwitch.setChecked(settings.getErleEnabled());
        birkeSwitch.setChecked(settings.getBirkeEnabled());
        graeserSwitch.setChecked(settings.getGraeserEnabled());

        // One listener instance serves all four switches. The switch that changed does not matter
        // because every save reads all four.
        PollenToggleListener onSwitchChanged = new PollenToggleListener(this);

        hazelSwitch.setOnCheckedChangeListener(onSwitchChanged);
        erleSwitch.setOnCheckedChangeListener(onSwitchChanged);
        birkeSwitch.setOnCheckedChangeListener(onSwitchChanged);
        graeserSwitch.setOnCheckedChangeListener(onSwitchChanged);


        Button button = v.findViewById(R.id.onboarding_continue);

        View mainOnboardingIcon = v.findViewById(R.id.onboarding_main_icon);
        View secondOnboardingIcon = v.findViewById(R.id.onboarding_secondary_icon);
        View onboardingTitle = v.findViewById(R.id.onboarding_title);

        // Read once when the view is built and carried by the click listener. Example: if the flag
        // is true, the button shows the close-app text and the click restarts into MainActivity
        // instead of pushing the next screen.
        boolean isUpgrade = storage.isOnboardingCompleted();

        if (isUpgrade) {
            button.setText(R.string.close_app);
        }

        button.setOnClickListener(new OnboardingCompleteClickListener(this, isUpgrade, mainOnboardingIcon, secondOnboardingIcon, onboardingTitle, button));

        return v;
    }

    private void savePollenSettings() {
        // Builds a new PollenSettings from the current switch states, in the same order their
        // getters are read in onCreateView, and replaces the stored value as a whole.
        PollenSettings settings = new PollenSettings(
                this.hazelSwitch.isChecked(),
                this.erleSwitch.isChecked(),
                this.birkeSwitch.isChecked(),
                this.graeserSwitch.isChecked()
        );
        storage.setPollenSettings(settings);
    }

    public static void handlePollenToggled(PollenSettingsOnboardingFragment fragment, CompoundButton button, boolean isChecked) {
        fragment.onPollenToggled(button, isChecked);
    }

    public static void handleOnboardingClick(PollenSettingsOnboardingFragment fragment, boolean isUpgrade, View mainOnboardingIcon, View secondOnboardingIcon, View onboardingTitle, Button button, View view) {
        fragment.finishOnboarding(isUpgrade, mainOnboardingIcon, secondOnboardingIcon, onboardingTitle, button, view);
    }

    private void onPollenToggled(CompoundButton compoundButton, boolean isChecked) {
        // Both parameters are ignored; any toggle saves the whole set.
        savePollenSettings();
    }

    private void finishOnboarding(boolean isUpgrade, View mainOnboardingIcon, View secondOnboardingIcon, View onboardingTitle, Button button, View view) {
        // Saved again on continue so the stored settings match the switches at the moment of the
        // click.
        this.savePollenSettings();

        // OnboardingOverviewFragment and FavoriteMigrationOnboardingFragment check this flag when
        // deciding whether to open this screen.
        this.storage.setPollenProfileOnboardingCompleted(true);

        if (!isUpgrade) {
            // The icons, title and button captured in onCreateView become the shared elements for
            // the transition into OnboardingStateHolder.
            List<View> sharedElements = new LinkedList<>();
            sharedElements.add(mainOnboardingIcon);
            sharedElements.add(secondOnboardingIcon);
            sharedElements.add(onboardingTitle);
            sharedElements.add(button);

            OnboardingStateHolder onboardingStateHolder = OnboardingStateHolder.createNextFragment();

            pushFragmentWithSharedElements(onboardingStateHolder, OnboardingStateHolder.SHARED_TRANSITION_NAME, sharedElements, true);
        } else {
            // Upgrade path matches OnboardingOverviewFragment.completeOnboardingAndFinish: store
            // the flag, finish this activity, then start MainActivity.
            storage.setUpdateOnboardingCompleted(true);
            requireActivity().finish();
            startActivity(new Intent(requireActivity(), MainActivity.class));
        }
    }
}
