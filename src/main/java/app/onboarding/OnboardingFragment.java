/*
 * First screen of the onboarding flow: it reads flags from StorageManager to decide which step
 * comes next and points the single action button at that step. Favorite migration takes priority,
 * then the pollen profile setup. When neither is pending, the button becomes a finish button that
 * marks onboarding complete and starts MainActivity. Clicks go through small listener classes into
 * the static on...Click methods, which call the private instance methods.
 */
package app.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.db.MetadataManager;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.general.Favorite;
import de.weldaro.ixvilin.util.ContextUtils;

import java.util.ArrayList;

public class OnboardingFragment extends BaseFragment {
    public static final String TAG = "v6.a0";
    private MetadataManager metadataManager;
    /**
     * Both managers are fetched in onCreate, which runs before onCreateView, so the view code can
     * use them.
     */
    private StorageManager storageManager;

    public static OnboardingFragment newInstance() {
        return new OnboardingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        metadataManager = MetadataManager.getInstance(requireContext());
        storageManager = StorageManager.getInstance(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_onboarding, container, false);

        // Hide third stepper item
        rootView.findViewById(R.id.navigation_stepper_item_3).setVisibility(View.GONE);

        Button actionButton = rootView.findViewById(R.id.next_btn);
        actionButton.setOnClickListener(new FirstStepClickListener(this));

        // On tablets the content container is set to wrap its content instead of taking the
        // layout's width.
        if (ContextUtils.isTablet(requireContext()))
        {
            View container_onboarding = rootView.findViewById(R.id.container_onboarding);

            ViewGroup.LayoutParams layoutParams = container_onboarding.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            container_onboarding.setLayoutParams(layoutParams);
        }

        ArrayList<String> favorites = new ArrayList<>();
        for (Favorite fav : storageManager.getFavorites())
        {
            favorites.add(fav.getOrt().getOrtId());
        }

        // Migration is checked before the pollen profile, so when both are pending the button
        // opens migration; the pollen step is offered only once migration is no longer needed.
        if (storageManager.isFavoriteMigrationOnboardingNeeded()) {
            // show page for user to select new favorite
            actionButton.setOnClickListener(new FavoriteMigrationClickListener(this));
            return rootView;
        } else if (!storageManager.isPollenProfileOnboardingCompleted()) {
            // show pollen profile configuration page
            actionButton.setOnClickListener(new PollenProfileClickListener(this));
            return rootView;
        }

        // Reached only when no migration is needed and the pollen profile onboarding is completed.
        actionButton.setText(R.string.onboarding_finish);
        actionButton.setOnClickListener(new FinishOnboardingClickListener(this));
        return rootView;
    }

    private void showFavoriteMigration(View view) {
        pushFragment(FavoriteMigrationOnboardingFragment.create(), FavoriteMigrationOnboardingFragment.SCREEN_TAG);
    }

    private void showFavoriteMigrationOnboarding(View view) {
        pushFragment(FavoriteMigrationOnboardingFragment.create(), FavoriteMigrationOnboardingFragment.SCREEN_TAG);
    }

    private void openPollenProfile(View view) {
        pushFragment(PollenSettingsOnboardingFragment.create(), PollenSettingsOnboardingFragment.SCREEN_TAG);
    }

    /**
     * Stores the completion flag first, then finishes the hosting activity and starts
     * MainActivity. getActivity() is used without a null check, so this must run while the
     * fragment is attached.
     */
    private void finishOnboarding(View view) {
        storageManager.setUpdateOnboardingCompleted(true);
        getActivity().finish();
        Intent main = new Intent(getActivity(), MainActivity.class);
        getActivity().startActivity(main);
    }

    /**
     * Static bridges used by the listener classes, each forwarding to one private method.
     */
    public static void onFirstButtonClick(OnboardingFragment fragment, View view) {
        fragment.showFavoriteMigration(view);
    }

    public static void onPollenButtonClick(OnboardingFragment fragment, View view) {
        fragment.openPollenProfile(view);
    }

    public static void onMigrationButtonClick(OnboardingFragment fragment, View view) {
        fragment.showFavoriteMigrationOnboarding(view);
    }

    public static void onFinishButtonClick(OnboardingFragment fragment, View view) {
        fragment.finishOnboarding(view);
    }
}
