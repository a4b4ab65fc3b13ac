/*
 * Supplies device locations as coroutine flows at two accuracy levels, using the fused provider
 * client when Play Services is available and the platform LocationManager otherwise. Each level
 * pairs a nullable location StateFlow, written by its listener, with a LocationState flow that
 * callers observe. Platform updates are requested when a location flow gains its first subscriber
 * and removed when it loses its last one, so collecting getLocation is what turns updates on.
 * getLocation filters that stream for fresh, precise fixes that differ from the last one it
 * emitted, and marks the state FOUND or, on timeout, NOT_FOUND. refreshStates re-reads permission
 * and settings into the state flows.
 */
package app.location2

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.util.Log
import app.geo.ageMillis
import app.geo.isWithinDistance
import app.geo.timeoutAfter
import app.permission.LocationPermissionHelper as PermissionChecker
import app.provider.ProviderNames
import ch.ubique.geo.location.LocationAccuracy
import de.weldaro.ixvilin.util.location.LocationState
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import failure.LoadException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.tasks.await
import java.util.concurrent.TimeUnit

/**
 * The first call to getInstance fixes the context and scope for the process; the init block starts
 * the subscription watchers in that scope.
 */
class LocationService private constructor(
        context: Context,
        private val coroutineScope: CoroutineScope
) {

    // Without Play Services the platform LocationManager is used instead of the fused client
    private val hasPlayServices = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    private val highRequest = createRequest(LocationAccuracy.HIGH)
    private val normalRequest = createRequest(LocationAccuracy.NORMAL)

    private val fusedClient = LocationServices.getFusedLocationProviderClient(context)
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private val highListener = AccuracyListener(LocationAccuracy.HIGH)
    private val normalListener = AccuracyListener(LocationAccuracy.NORMAL)

    /**
     * The start state has no location yet, so it is PERMISSION_DENIED, OFF or UNKNOWN, never
     * FOUND.
     */
    private val highState = MutableStateFlow(currentState(context))
    private val highStateFlow = highState.asStateFlow()

    private val normalState = MutableStateFlow(currentState(context))
    private val normalStateFlow = normalState.asStateFlow()

    private val highLocation = MutableStateFlow<Location?>(null)
    private val normalLocation = MutableStateFlow<Location?>(null)

    /**
     * Both watchers run for the lifetime of the scope and react to subscribers of the two location
     * flows.
     */
    init {
        initSubscriptionCountTrigger(highLocation, LocationAccuracy.HIGH, context)
        initSubscriptionCountTrigger(normalLocation, LocationAccuracy.NORMAL, context)
    }

    /**
     * Only this method re-reads permission and the location setting into the state flows;
     * elsewhere the states change only to FOUND, NOT_FOUND or OLD.
     */
    fun refreshStates(context: Context) {
        highState.value = computeState(context, LocationAccuracy.HIGH)
        normalState.value = computeState(context, LocationAccuracy.NORMAL)
    }

    fun getLocationState(locationAccuracy: LocationAccuracy): StateFlow<LocationState> = when (locationAccuracy) {
        LocationAccuracy.HIGH -> highStateFlow
        LocationAccuracy.NORMAL -> normalStateFlow
    }

    @SuppressLint("MissingPermission")
    @Throws(LoadException::class)
    suspend fun getLastLocation(context: Context): Location {
        if (!PermissionChecker.hasPermission(context)) {
            throw LoadException("Last location is not available because permission is not granted.")
        }
        // For example, if the providers report accuracies of 20 and 5, the reduce keeps the
        // reading with accuracy 5; a null candidate never replaces a non-null best, and a null
        // best is always replaced.
        val location = if (!hasPlayServices) {
            // pick the most accurate of the providers' last known locations
            availableProviders()
                    .map { locationManager.getLastKnownLocation(it) }
                    .reduce { best, candidate ->
                        if (best == null || candidate != null && candidate.accuracy < best.accuracy) candidate else best
                    }
        } else {
            fusedClient.lastLocation.await()
        }
        // A null result from either backend becomes a LoadException, so callers get either a
        // Location or an exception.
        return location ?: throw LoadException("Last location is not available.")
    }

    /**
     * Availability is checked against the cached state when this is called, not when the flow is
     * collected; collecting the returned flow subscribes to the location StateFlow, which starts
     * updates through the subscription watcher.
     */
    suspend fun getLocation(
            accuracy: LocationAccuracy,
            timeoutMs: Long = TIMEOUT_MS,
            tolerance: Int = 15
    ): Flow<Location> = coroutineScope {
        // Holds the last emitted fix, shared between the filter and onEach, so repeated readings
        // within the tolerance of it are dropped.
        var lastLocation: Location? = null
        if (!isAvailable(accuracy)) {
            throw LoadException("Location permission missing or gps disabled")
        }
        val locationFlow = accuracy.callbackState
        val stateFlow = accuracy.stateFlow
        locationFlow
                .filterNotNull()
                .filter {
                    // isAccurate can set the state to OLD as a side effect when a fix is precise
                    // but stale.
                    val isGood = isAccurate(it, accuracy)
                    val isSimilar = it.isWithinDistance(lastLocation, tolerance)
                    isGood && !isSimilar
                }
                .timeoutAfter(timeoutMs) {
                    Log.d(TAG, "Timeout while waiting for good location")
                    // An OLD state is kept so that a precise but stale reading is not reported as
                    // NOT_FOUND; with OFF or PERMISSION_DENIED the state is also left alone.
                    if (isAvailable(accuracy) && stateFlow.value != LocationState.OLD) {
                        stateFlow.value = LocationState.NOT_FOUND
                    }
                    throw LoadException("Timeout while waiting for good location")
                }
                .onEach {
                    lastLocation = it
                    Log.d(TAG, "Filtered good location: ${it.longitude} ${it.latitude}")
                    stateFlow.value = LocationState.FOUND
                }
    }

    /**
     * These extensions map each accuracy to its own listener, location flow, request and state, so
     * all code paths stay per level.
     */
    private val LocationAccuracy.locationListener: AccuracyListener
        get() = when (this) {
            LocationAccuracy.HIGH -> highListener
            LocationAccuracy.NORMAL -> normalListener
        }

    private val LocationAccuracy.callbackState: MutableStateFlow<Location?>
        get() = when (this) {
            LocationAccuracy.HIGH -> highLocation
            LocationAccuracy.NORMAL -> normalLocation
        }

    private val LocationAccuracy.locationRequest: LocationRequest
        get() = when (this) {
            LocationAccuracy.HIGH -> highRequest
            LocationAccuracy.NORMAL -> normalRequest
        }

    private val LocationAccuracy.stateFlow: MutableStateFlow<LocationState>
        get() = when (this) {
            LocationAccuracy.HIGH -> highState
            LocationAccuracy.NORMAL -> normalState
        }

    // Only the preferred provider is used when it is enabled
    private fun availableProviders(): List<String> {
        val providers = locationManager.getProviders(true)
        return if (providers.contains(ProviderNames.preferredProvider)) listOf(ProviderNames.preferredProvider) else providers
    }

    private fun currentState(context: Context) = when {
        !PermissionChecker.hasPermission(context) -> LocationState.PERMISSION_DENIED
        !PermissionChecker.isLocationEnabled(context) -> LocationState.OFF
        else -> LocationState.UNKNOWN
    }

    private fun initSubscriptionCountTrigger(
            loc: MutableStateFlow<Location?>,
            accuracy: LocationAccuracy,
            context: Context
    ) {
        // Mapping the count to a boolean and dropping repeats means that going from one to two
        // subscribers does not request updates again; only the transitions between none and some
        // act.
        loc
                .subscriptionCount
                .map { it != 0 }
                .distinctUntilChanged()
                .onEach { hasSubscribers ->
                    if (hasSubscribers) {
                        try {
                            // Seeding the flow with the last known location lets a new subscriber
                            // get a reading before the first update arrives.
                            loc.value = getLastLocation(context)
                        } catch (e: Exception) {
                        } // last location unavailable, e.g. missing permission
                        // Updates are requested even when the last location failed, so a missing
                        // cached fix does not stop live updates.
                        requestUpdates(accuracy)
                    } else {
                        removeUpdates(accuracy)
                    }
                }
                .launchIn(coroutineScope)
    }

    /**
     * This reads the cached state, so it reflects the last refreshStates or initial check rather
     * than the current system setting.
     */
    private fun isAvailable(accuracy: LocationAccuracy) = accuracy.stateFlow.let {
        it.value != LocationState.OFF && it.value != LocationState.PERMISSION_DENIED
    }

    /**
     * Permission and setting checks come first; only then does the stored location decide between
     * UNKNOWN, FOUND and OLD.
     */
    private fun computeState(context: Context, accuracy: LocationAccuracy) = when {
        !PermissionChecker.hasPermission(context) -> LocationState.PERMISSION_DENIED
        !PermissionChecker.isLocationEnabled(context) -> LocationState.OFF
        else -> accuracy.callbackState.value.let { location ->
            when {
                location == null -> LocationState.UNKNOWN
                isAccurate(location, accuracy) -> LocationState.FOUND
                else -> LocationState.OLD
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestUpdates(accuracy: LocationAccuracy) {
        val request = accuracy.locationRequest
        val listener = accuracy.locationListener
        if (!hasPlayServices) {
            // On the platform path the same listener is registered with each provider, using the
            // request's interval and minimum distance.
            availableProviders().forEach {
                locationManager.requestLocationUpdates(
                        it,
                        request.getIntervalMillis(),
                        request.getMinUpdateDistanceMeters(),
                        listener,
                        Looper.getMainLooper()
                )
            }
        } else {
            // Both paths deliver callbacks on the main looper.
            fusedClient.requestLocationUpdates(
                    request,
                    listener,
                    Looper.getMainLooper()
            )
        }
    }

    private fun removeUpdates(accuracy: LocationAccuracy) {
        val listener = accuracy.locationListener
        if (!hasPlayServices) {
            // LocationManager.removeUpdates drops every registration of this listener, which
            // covers the one made per provider in requestUpdates.
            locationManager.removeUpdates(listener)
        } else {
            fusedClient.removeLocationUpdates(listener)
        }
    }

    // Marks the state as OLD when the location is precise enough but too old
    private fun isAccurate(location: Location?, accuracy: LocationAccuracy) = when {
        location == null -> false
        else -> {
            val isNew = location.ageMillis() < accuracy.ageThreshold
            val isPreciseEnough = location.accuracy < accuracy.accuracyInMeters
            if (isPreciseEnough && !isNew) {
                accuracy.stateFlow.value = LocationState.OLD
            }
            isNew && isPreciseEnough
        }
    }

    /**
     * Implements both callback types so one object can be registered with either backend and
     * writes every fix into the flow for its accuracy.
     */
    private inner class AccuracyListener(
            private val accuracy: LocationAccuracy
    ) : LocationCallback(), LocationListener {

        private fun dispatch(location: Location) {
            accuracy.callbackState.value = location
        }

        override fun onLocationChanged(location: Location) {
            dispatch(location)
        }

        override fun onProviderDisabled(provider: String) = Unit

        override fun onProviderEnabled(provider: String) = Unit

        override fun onLocationResult(locationResult: LocationResult) {
            // requireNotNull throws IllegalArgumentException if the result has no location.
            dispatch(requireNotNull(locationResult.lastLocation))
        }

        @Deprecated("Deprecated in Java")
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit
    }

    companion object {

        @Volatile
        private var instance: LocationService? = null

        private val TIMEOUT_MS = TimeUnit.SECONDS.toMillis(8)

        private val TAG: String = LocationService::class.java.canonicalName!!

        /**
         * Double-checked locking with the volatile field creates one instance; later calls return
         * it and ignore their arguments.
         */
        fun getInstance(
                context: Context,
                coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob())
        ): LocationService = instance ?: synchronized(this) {
            instance ?: LocationService(context, coroutineScope).also { instance = it }
        }

        /**
         * Each request uses the accuracy's update priority and interval; requestUpdates reads the
         * interval and minimum distance back from it for the platform path.
         */
        fun createRequest(accuracy: LocationAccuracy): LocationRequest =
                LocationRequest.Builder(accuracy.updatePriority, accuracy.updateInterval).build()

    }

}
