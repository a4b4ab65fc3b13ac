package app.onboarding;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.binding.WarningItemBinding;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.AnimatedTransitionFragment;
import de.weldaro.ixvilin.db.StorageManager;

import java.util.LinkedList;
import java.util.List;

/**
 * Consent step of the first-start onboarding, after the privacy policy: agreeing leads on to the
 * favourite and push step; declining asks whether to close the app, which cannot be used without.
 */
public class ConfirmDialogFragment extends AnimatedTransitionFragment {

    public static final String TAG = ConfirmDialogFragment.class.getCanonicalName();

    public static ConfirmDialogFragment newInstance() {
        return new ConfirmDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WarningItemBinding binding = WarningItemBinding.inflate(inflater, container, false);
        binding.titleText.setText(R.string.onboarding_consent_text);
        binding.primaryButton.setText(R.string.onboarding_consent_accept);
        binding.primaryButton.setOnClickListener(new ConsentAcceptListener(this, binding));
        binding.secondaryButton.setText(R.string.onboarding_consent_decline);
        binding.secondaryButton.setOnClickListener(new ConsentOpenListener(this));
        return binding.getRootView();
    }

    /** Agreed: on to the favourite and push step, with the title and button moving along. */
    private void acceptConsent(WarningItemBinding binding, View view) {
        List<View> transitionViews = new LinkedList<>();
        transitionViews.add(binding.titleText);
        transitionViews.add(binding.primaryButton);
        pushFragmentWithSharedElements(AddFavoriteFragment.newInstance(), AddFavoriteFragment.TAG, transitionViews, true);
    }

    private void askDecline(View view) {
        new AlertDialog.Builder(requireContext())
                .setMessage(R.string.onboarding_consent_decline_question)
                .setPositiveButton(android.R.string.yes, new ConfirmYesListener(this))
                .setNegativeButton(android.R.string.no, new ConfirmNoListener())
                .show();
    }

    /** Declined for good: the onboarding stays open for the next start and the app closes. */
    private void decline(DialogInterface dialog) {
        dialog.dismiss();
        requireActivity().finish();
    }

    public static void onConsentAccept(ConfirmDialogFragment fragment, WarningItemBinding binding, View view) {
        fragment.acceptConsent(binding, view);
    }

    public static void onConsentOpen(ConfirmDialogFragment fragment, View view) {
        fragment.askDecline(view);
    }

    public static void onConfirmYes(ConfirmDialogFragment fragment, DialogInterface dialog, int which) {
        fragment.decline(dialog);
    }

    public static void onConfirmNo(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /** The storage holding the favourites chosen in the next step. */
    public static Object supplyFavorites(ConfirmDialogFragment fragment) {
        return StorageManager.getInstance(fragment.requireContext());
    }
}
