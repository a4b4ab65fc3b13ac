/*
 * Asks for the notification permission during onboarding, then moves on to the pollen settings
 * step. onPrimaryClick runs requestPermission, which launches the system request on Android 13 and
 * later and goes straight on below that. onSecondaryClick calls showNextStep directly. The
 * permission callback does not look at whether the user granted the permission, so both buttons
 * and every answer end in showNextStep.
 */
package app.onboarding

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.binding.WarningItemBinding
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.AnimatedTransitionFragment
import de.weldaro.ixvilin.gpspush.GpsPushRegistrationManager
import java.util.LinkedList

/**
 * Onboarding step shown from Android 13 on when a push was chosen: asks for the notification
 * permission ("allow") or goes on without it ("not now"); either way the pollen step follows.
 */
class PushPermissionFragment : AnimatedTransitionFragment() {

    /**
     * Held only while the view exists. showNextStep and the two action getters read it
     * null-safely, because a permission result can arrive after onDestroyView.
     */
    private var binding: WarningItemBinding? = null

    /**
     * Registered in a property initializer because the Activity Result API requires registration
     * before the fragment is started. The callback does not read the granted flag it receives.
     */
    private val permissionRequest =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { showNextStep() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = WarningItemBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.titleText.setText(R.string.push_notification_permission_title)
        binding.primaryButton.setText(R.string.push_notification_permission_button)
        binding.primaryButton.setOnClickListener(PrimaryActionClickListener(this))
        binding.secondaryButton.setText(R.string.onboarding_push_permission_skip)
        binding.secondaryButton.setOnClickListener(SecondaryActionClickListener(this))
        return binding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that the fragment, which lives longer than its view, lets go of the inflated
        // layout.
        binding = null
    }

    private fun requestPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices
        // skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionRequest.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            showNextStep()
        }
    }

    private fun showNextStep() {
        val transitionViews = LinkedList<View>()
        // With no view left, the list stays empty and the pollen step is pushed without shared
        // elements.
        binding?.let {
            transitionViews.add(it.titleText)
            transitionViews.add(it.primaryButton)
        }
        pushFragmentWithSharedElements(
            PollenSettingsOnboardingFragment.create(),
            PollenSettingsOnboardingFragment.SCREEN_TAG,
            transitionViews,
            true
        )
    }

    /** Result of the location push registration made after the permission step. */
    object Registration {
        @JvmStatic
        fun handleRegistered(registered: Boolean) {
            GpsPushRegistrationManager.logRegisterResult(registered)
        }
    }

    companion object {
        val TAG: String = PushPermissionFragment::class.java.canonicalName!!

        @JvmStatic
        fun newInstance() = PushPermissionFragment()

        @JvmStatic
        fun getPrimaryAction(fragment: PushPermissionFragment): Any? = fragment.binding?.primaryButton

        @JvmStatic
        fun getSecondaryAction(fragment: PushPermissionFragment): Any? = fragment.binding?.secondaryButton

        @JvmStatic
        fun onPrimaryClick(fragment: PushPermissionFragment, view: View) {
            fragment.requestPermission()
        }

        @JvmStatic
        fun onSecondaryClick(fragment: PushPermissionFragment, view: View) {
            fragment.showNextStep()
        }
    }
}
