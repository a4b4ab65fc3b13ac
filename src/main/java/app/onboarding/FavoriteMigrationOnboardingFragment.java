/*
 * Onboarding screen for the favorite migration step. onCreateView inflates the migration layout,
 * hides the main icon and connects the continue button, through SkipOnboardingClickListener and
 * the static handleSkipClick bridge, to skipOnboarding. skipOnboarding clears the migration-needed
 * flag in StorageManager and then picks a route from the pollen profile flag. If pollen profile
 * onboarding is not complete, it pushes PollenSettingsOnboardingFragment. Otherwise it marks
 * update onboarding complete, finishes the activity and starts MainActivity.
 */
package app.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.db.StorageManager;

public class FavoriteMigrationOnboardingFragment extends BaseFragment {

    public static final String SCREEN_TAG = "v6.M";

    private StorageManager storage;

    public static FavoriteMigrationOnboardingFragment create() {
        return new FavoriteMigrationOnboardingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.storage = StorageManager.getInstance(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_migration_warnings, container, false);

        view.findViewById(R.id.onboarding_main_icon).setVisibility(View.GONE);

        view.findViewById(R.id.onboarding_continue).setOnClickListener(new SkipOnboardingClickListener(this));

        return view;
    }

    public static void handleSkipClick(FavoriteMigrationOnboardingFragment fragment, View view) {
        fragment.skipOnboarding(view);
    }

    private void skipOnboarding(View view) {
        // Cleared before the branch so the flag is stored as false on both paths.
        // OnboardingOverviewFragment reads this flag, so it will not send the user back to this
        // screen.
        storage.setFavoriteMigrationOnboardingNeeded(false);
        boolean isUpgrade = storage.isPollenProfileOnboardingCompleted();
        if (!isUpgrade) {
            pushFragment(PollenSettingsOnboardingFragment.create(), PollenSettingsOnboardingFragment.SCREEN_TAG);
        } else {
            storage.setUpdateOnboardingCompleted(true);
            // Same finish-and-start sequence as
            // OnboardingOverviewFragment.completeOnboardingAndFinish: the flag is stored first,
            // then this activity is finished and MainActivity is started from it.
            getActivity().finish();
            Intent intent = new Intent(getActivity(), MainActivity.class);
            getActivity().startActivity(intent);
        }
    }
}
