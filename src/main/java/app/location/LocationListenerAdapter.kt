/*
 * Gives LocationListener an empty onStatusChanged, so subclasses need only handle location
 * changes.
 */
package app.location

import android.location.LocationListener
import android.os.Bundle

abstract class LocationListenerAdapter : LocationListener {

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        // no-op
    }
}
