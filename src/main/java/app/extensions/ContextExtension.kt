/*
 * Builds a context forced into day or night mode from a copy of the current configuration, and
 * checks whether Google Play services report success on this device.
 */
package app.extensions

import android.content.Context
import android.content.res.Configuration
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException as PlayServicesException

/**
 * Creates a Context that observes the NightMode.NO/.YES configuration, depending on the isNightMode Boolean param.
 */
fun Context.withNightMode(isNightMode: Boolean): Context {
    val uiMode = if (isNightMode) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
    val configuration = Configuration(resources.configuration)
    // Only the night bits are cleared and set, so the other uiMode bits, such as the UI mode type,
    // are kept.
    configuration.uiMode = uiMode or (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv())
    return createConfigurationContext(configuration)
}

fun Context.isPlayServicesAvailable(): Boolean {
    return try {
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
    } catch (e: PlayServicesException) {
        false
    }
}
