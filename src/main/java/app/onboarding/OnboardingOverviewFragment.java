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
import de.weldaro.ixvilin.util.BillingManager;
import de.weldaro.ixvilin.util.ContextUtils;

import java.util.ArrayList;

/**
 * Overview step of onboarding, pushed from PrivacyPolicyFragment, that decides where its single
 * continue button leads. onCreate fetches the BillingManager and StorageManager instances that
 * onCreateView reads. onCreateView attaches exactly one of four listener classes to the button,
 * based on the purchase, migration and pollen flags. Each listener calls a static bridge here,
 * which forwards to a private action. That action either pushes the next onboarding fragment or
 * ends onboarding by restarting into MainActivity.
 */
public class OnboardingOverviewFragment extends BaseFragment {
    public static final String SCREEN_TAG = "v6.S";


    private MetadataManager metadataManager;
    private StorageManager storage;
    private BillingManager locationHelper;

    public static OnboardingOverviewFragment create() {
        return new OnboardingOverviewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.locationHelper = BillingManager.getInstance(requireContext());
        this.metadataManager = MetadataManager.getInstance(requireContext());
        this.storage = StorageManager.getInstance(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_overview, container, false);
        view.findViewById(R.id.onboarding_main_icon).setVisibility(View.GONE);

        Button button = view.findViewById(R.id.onboarding_continue);
        ArrayList<String> ids = new ArrayList<>();
        for (Favorite favorite : storage.getFavorites()) {
            ids.add(favorite.getOrt().getOrtId());
        }

        // On tablets the card width is set to WRAP_CONTENT, so the card is sized by its content
        // rather than by the width the layout gives it.
        if (ContextUtils.isTablet(requireContext())) {
            View card = view.findViewById(R.id.onboarding_card);
            ViewGroup.LayoutParams params = card.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            card.setLayoutParams(params);
        }

        // Branch order matters. When needsPurchase() is false, the button goes to
        // OnboardingFragment whatever the migration and pollen flags say. Only otherwise are those
        // flags checked, with migration first.
        if (!this.locationHelper.needsPurchase()) {
            button.setOnClickListener(new AlertsNavigationListener(this));
        } else {
            boolean favoriteMigrationNeeded = storage.isFavoriteMigrationOnboardingNeeded();
            // Example: needsPurchase true and migration needed true leads to
            // FavoriteMigrationOnboardingFragment, even if pollen profile onboarding is already
            // complete. That screen clears the migration flag, so a later visit falls through to
            // the pollen check.
            if (favoriteMigrationNeeded) {
                button.setOnClickListener(new MetadataNavigationListener(this));
            } else {
                // When pollen onboarding is not yet completed, this branch opens the pollen screen;
                // otherwise onboarding finishes directly.
                boolean pollenProfileOnboardingCompleted = storage.isPollenProfileOnboardingCompleted();
                if (!pollenProfileOnboardingCompleted) {
                    button.setOnClickListener(new PollenNavigationListener(this));
                } else {
                    // Only this case changes the button text, to the close-app string, because the
                    // click ends onboarding instead of moving to another screen.
                    button.setText(R.string.close_app);
                    button.setOnClickListener(new FinishOnboardingListener(this));
                }
            }
        }

        return view;
    }

    /**
     * Static bridges called by the separate listener classes. Each forwards to the matching
     * private method, so those methods can stay private.
     */
    public static void onFinishClick(OnboardingOverviewFragment fragment, View view) {
        fragment.completeOnboardingAndFinish(view);
    }

    public static void onFavoriteMigrationClick(OnboardingOverviewFragment fragment, View view) {
        fragment.openFavoriteMigrationScreen(view);
    }

    public static void onLocationClick(OnboardingOverviewFragment fragment, View view) {
        fragment.openLocationScreen(view);
    }

    public static void onProfileClick(OnboardingOverviewFragment fragment, View view) {
        fragment.openProfileOnboardingScreen(view);
    }

    private void openLocationScreen(View view) {
        pushFragment(OnboardingFragment.newInstance(), OnboardingFragment.TAG);
    }

    private void openFavoriteMigrationScreen(View view) {
        pushFragment(FavoriteMigrationOnboardingFragment.create(), FavoriteMigrationOnboardingFragment.SCREEN_TAG);
    }

    private void openProfileOnboardingScreen(View view) {
        pushFragment(PollenSettingsOnboardingFragment.create(), PollenSettingsOnboardingFragment.SCREEN_TAG);
    }

    /**
     * The completion flag is written before the activity is finished. A fresh MainActivity is then
     * started from the activity being finished; PollenSettingsOnboardingFragment and
     * FavoriteMigrationOnboardingFragment repeat this sequence.
     */
    private void completeOnboardingAndFinish(View view) {
        storage.setUpdateOnboardingCompleted(true);
        getActivity().finish();
        Intent intent = new Intent(getActivity(), MainActivity.class);
        getActivity().startActivity(intent);
    }


}
