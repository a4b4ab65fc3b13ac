/*
 * Shows a push switch and three buttons: save, privacy policy and withdraw consent. The switch
 * only updates the pushEnabled field. Saving copies that one value into the weather, flood and
 * storm surge push settings, registers push and goes back. Withdrawing first asks through a
 * dialog; on yes it clears the onboarding-completed flag and then calls restartApp. The static on…
 * methods are the entry points: each takes the fragment as an argument and forwards to its private
 * method.
 */
package app.onboarding;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import app.ui.binding.WarningListBinding;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.AnimatedTransitionFragment;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.net.push.PushManager;

/**
 * Onboarding settings and consent screen: the push switch (weather, flood and storm surge together,
 * as in the onboarding), saving it, the privacy policy, and withdrawing the consent, which resets
 * the onboarding and restarts the app.
 */
public class ResetClickListener extends AnimatedTransitionFragment {

    public static final String TAG = ResetClickListener.class.getCanonicalName();

    /**
     * Switch state that has not been saved yet. It is reseeded from storage each time the view is
     * created, so a change is lost if the user leaves without pressing save.
     */
    private boolean pushEnabled;

    public static ResetClickListener newInstance() {
        return new ResetClickListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WarningListBinding binding = WarningListBinding.inflate(inflater, container, false);
        // Only the weather flag is read, because savePushSettings always writes the same value to
        // all three push settings.
        pushEnabled = StorageManager.getInstance(requireContext()).isWeatherPushEnabled();
        // The switch is checked before its listener is attached, so seeding it does not call
        // onPushToggled.
        binding.checkBox.setChecked(pushEnabled);
        binding.checkBox.setOnCheckedChangeListener(new PushToggleListener(binding, this));
        binding.firstButton.setOnClickListener(new SettingsSaveClickListener(binding, this));
        binding.secondButton.setOnClickListener(new OpenPrivacyClickListener(this));
        binding.thirdButton.setOnClickListener(new ConfirmClickListener(this));
        return binding.getRootView();
    }

    private void savePushSettings() {
        StorageManager storageManager = StorageManager.getInstance(requireContext());
        storageManager.setWeatherPushEnabled(pushEnabled);
        storageManager.setHochwasserPushEnabled(pushEnabled);
        storageManager.setSturmflutPushEnabled(pushEnabled);
        // Runs after all three settings have been written.
        PushManager.registerPush(requireContext(), true);
        // Leaves the screen the same way a back press would.
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }

    private void openPrivacyPolicy() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.weather-app.example/datenschutz.html")));
    }

    private void askWithdrawConsent() {
        // Yes is wired to DeclineConsentListener and no to CancelConsentListener. onDeclineConsent
        // withdraws the consent, while onCancelConsent only dismisses the dialog.
        new AlertDialog.Builder(requireContext())
                .setMessage(R.string.onboarding_reset_consent_question)
                .setPositiveButton(android.R.string.yes, new DeclineConsentListener(this))
                .setNegativeButton(android.R.string.no, new CancelConsentListener(this))
                .show();
    }

    /** The consent is withdrawn: the onboarding starts again with the next start. */
    private void withdrawConsent(DialogInterface dialog) {
        dialog.dismiss();
        // Only the onboarding flag is reset; the stored push settings stay as they are.
        StorageManager.getInstance(requireContext()).setOnboardingCompleted(false);
        restartApp();
    }

    public static void onPushToggled(WarningListBinding binding, ResetClickListener fragment, CompoundButton buttonView, boolean isChecked) {
        fragment.pushEnabled = isChecked;
    }

    public static void onSettingsSave(WarningListBinding binding, ResetClickListener fragment, View view) {
        fragment.savePushSettings();
    }

    public static void onOpenPrivacy(ResetClickListener fragment, View view) {
        fragment.openPrivacyPolicy();
    }

    public static void onConfirm(ResetClickListener fragment, View view) {
        fragment.askWithdrawConsent();
    }

    public static void onDeclineConsent(ResetClickListener fragment, DialogInterface dialog, int which) {
        fragment.withdrawConsent(dialog);
    }

    public static void onCancelConsent(ResetClickListener fragment, DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static Object supplyPushState(ResetClickListener fragment) {
        // Boxed to Boolean to fit the Object return type.
        return fragment.pushEnabled;
    }

    public static Object supplySettings(ResetClickListener fragment) {
        return StorageManager.getInstance(fragment.requireContext());
    }
}
