/*
 * Hosts the onboarding flow, choosing its first screen from stored onboarding state and keeping
 * location status current while location providers are switched. On first creation the checks run
 * in a fixed order: privacy policy, update privacy policy, favorite migration, then pollen
 * profile. Only the first unmet check gets a fragment, and when all are met no fragment is added.
 * The provider-change receiver is registered in onStart and removed in onStop, so it listens only
 * between those calls.
 */
package de.weldaro.ixvilin.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import app.location2.LocationService
import app.onboarding.FavoriteMigrationOnboardingFragment
import app.onboarding.PollenSettingsOnboardingFragment
import app.onboarding.PrivacyPolicyFragment
import app.onboarding.PrivacyPolicyFragment2
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.db.StorageManager

class OnboardingActivity : BaseActivity() {

    /**
     * Each provider change calls refreshStates on the shared LocationService instance.
     */
    private val locationProviderChangedBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LocationService.getInstance(context).refreshStates(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_onboarding)

        val storageManager = StorageManager.getInstance(this)

        // Skipped when restoring saved state, so the screen chosen here is added only on first
        // creation.
        if (savedInstanceState == null) {
            if (!storageManager.isOnboardingCompleted) {
                addFragment(
                    PrivacyPolicyFragment2.newInstance(),
                    PrivacyPolicyFragment2.TAG,
                    false
                )
            } else if (!storageManager.isUpdateOnboardingCompleted) {
                addFragment(
                    PrivacyPolicyFragment.create(),
                    PrivacyPolicyFragment.SCREEN_TAG,
                    false
                )
            } else if (storageManager.isFavoriteMigrationOnboardingNeeded) {
                showFragmentWithOptions(
                    FavoriteMigrationOnboardingFragment.create(),
                    FavoriteMigrationOnboardingFragment.SCREEN_TAG
                )
            } else if (!storageManager.isPollenProfileOnboardingCompleted) {
                addFragment(
                    PollenSettingsOnboardingFragment.create(),
                    PollenSettingsOnboardingFragment.SCREEN_TAG,
                    false
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the receiver is registered as not exported, so other apps cannot
            // deliver broadcasts to it; older versions use the call without that flag.
            registerReceiver(
                locationProviderChangedBroadcastReceiver,
                IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION),
                RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(
                locationProviderChangedBroadcastReceiver,
                IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
            )
        }
    }

    override fun onStop() {
        super.onStop()

        // Must pair with the registration in onStart, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(locationProviderChangedBroadcastReceiver)
    }

}
