package app.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.binding.CheckBoxItemBinding;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.AnimatedTransitionFragment;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.insights.Insights;
import de.weldaro.ixvilin.net.push.PushManager;

/**
 * Last step of the first-start onboarding: its button marks the onboarding as completed and opens
 * the homescreen.
 */
public class OnboardingStateHolder extends AnimatedTransitionFragment {

    public static final String SHARED_TRANSITION_NAME = OnboardingStateHolder.class.getCanonicalName();

    public static OnboardingStateHolder createNextFragment() {
        return new OnboardingStateHolder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CheckBoxItemBinding binding = CheckBoxItemBinding.inflate(inflater, container, false);
        binding.firstCheckBox.setVisibility(View.GONE);
        binding.secondCheckBox.setVisibility(View.GONE);
        binding.actionButton.setText(R.string.onboarding_finish);
        binding.actionButton.setOnClickListener(new ProfileOnboardingClickListener(this, binding));
        return binding.getRootView();
    }

    /**
     * A fresh install has seen the current privacy text and has nothing to migrate, so the update
     * steps are marked done too; otherwise MainActivity would open the onboarding again.
     */
    private void finishOnboarding(CheckBoxItemBinding binding, View view) {
        StorageManager storage = StorageManager.getInstance(requireContext());
        storage.setOnboardingCompleted(true);
        storage.setUpdateOnboardingCompleted(true);
        storage.setFavoriteMigrationOnboardingNeeded(false);
        // The favourites and push settings chosen in the onboarding are registered now.
        PushManager.registerPush(requireContext(), true);
        // Tracking starts once the onboarding is done (DwdApplication does it on later starts);
        // MainActivity tracks its launch right away.
        Insights.INSTANCE.installIfAllowed(requireContext());

        startActivity(new Intent(requireContext(), MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        requireActivity().finish();
    }

    public static void handleProfileClick(OnboardingStateHolder fragment, CheckBoxItemBinding binding, View view) {
        fragment.finishOnboarding(binding, view);
    }

    public static Object supplyState(OnboardingStateHolder fragment) {
        return StorageManager.getInstance(fragment.requireContext());
    }
}
