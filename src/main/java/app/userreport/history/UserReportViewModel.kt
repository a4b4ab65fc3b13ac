/*
 * Holds the draft of a user report across screens and process death, restoring each field from one
 * saved bundle and writing them all back through a saved-state provider. Screens set the type,
 * attributes, time, position and image. setPosition stores the coordinates and, for non-manual
 * sources, derives locationName from the nearest commune, which a resolver may later replace
 * asynchronously. createUserReport turns this state into a UserReport and needs the type, both
 * sources and the location name set first; reset clears everything for a new report.
 */
package app.userreport.history

import android.content.Context
import android.location.Location
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.weldaro.ixvilin.controller.userreport.UserReportType
import de.weldaro.ixvilin.controller.userreport.UserReportTypeAdditionalAttribute
import de.weldaro.ixvilin.controller.userreport.UserReportTypeAttribute
import de.weldaro.ixvilin.db.MetadataManager
import de.weldaro.ixvilin.db.items.UserReport
import de.weldaro.ixvilin.model.CrowdsourcingPositionSource
import de.weldaro.ixvilin.model.CrowdsourcingTimeStampSource
import de.weldaro.ixvilin.util.LocationNameResolver
import de.weldaro.ixvilin.util.PhotoPicker
import de.weldaro.ixvilin.util.ValueFormatter
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * Each property takes its initial value from the bundle under SAVED_STATE_PROVIDER_KEY, which
 * exists only after state was saved; on a fresh start the ?. chains fall back to null or the
 * stated defaults.
 */
class UserReportViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {
    var userReportType: UserReportType? =
        savedStateHandle.get<Bundle?>(SAVED_STATE_PROVIDER_KEY)
            ?.getSerializable(EXTRA_TYPE) as? UserReportType

    /**
     * Defaults to NONE rather than null, so createUserReport can pass it without a check.
     */
    var attribute: UserReportTypeAttribute =
        savedStateHandle.get<Bundle?>(SAVED_STATE_PROVIDER_KEY)
            ?.getSerializable(EXTRA_ATTRIBUTE) as? UserReportTypeAttribute
            ?: UserReportTypeAttribute.NONE

    /**
     * The set is stored as a Serializable set, so it is rebuilt as a HashSet here; with no saved
     * bundle it starts empty.
     */
    val additionalAttributes: MutableSet<UserReportTypeAdditionalAttribute> =
        (savedStateHandle.get<Bundle?>(SAVED_STATE_PROVIDER_KEY)
            ?.getSerializable(EXTRA_ADDITIONAL_ATTRIBUTES) as? Set<UserReportTypeAdditionalAttribute>)
            ?.toHashSet()
            ?: HashSet()

    /**
     * Starts at the current time when nothing was saved.
     */
    var time: Calendar =
        savedStateHandle.get<Bundle?>(SAVED_STATE_PROVIDER_KEY)
            ?.getSerializable(EXTRA_TIME) as? Calendar
            ?: Calendar.getInstance()

    var positionSource: CrowdsourcingPositionSource? =
        savedStateHandle.get<Bundle?>(SAVED_STATE_PROVIDER_KEY)
            ?.getSerializable(EXTRA_POSITION_SOURCE) as? CrowdsourcingPositionSource
        /**
         * Only setPosition and reset change the source, which keeps it paired with the
         * coordinates.
         */
        private set

    var timeStampSource: CrowdsourcingTimeStampSource? =
        savedStateHandle.get<Bundle?>(SAVED_STATE_PROVIDER_KEY)
            ?.getSerializable(EXTRA_TIME_STAMP_SOURCE) as? CrowdsourcingTimeStampSource

    /**
     * getDouble returns 0.0 for a missing key, so an unset position reads as 0.0, 0.0 whether or
     * not a bundle exists.
     */
    private var latitude: Double =
        savedStateHandle.get<Bundle?>(SAVED_STATE_PROVIDER_KEY)?.getDouble(EXTRA_LATITUDE) ?: 0.0
    private var longitude: Double =
        savedStateHandle.get<Bundle?>(SAVED_STATE_PROVIDER_KEY)?.getDouble(EXTRA_LONGITUDE) ?: 0.0

    var locationName: String? =
        savedStateHandle.get<Bundle?>(SAVED_STATE_PROVIDER_KEY)?.getString(EXTRA_LOCATION_NAME)

    var locationDisplayName: String? =
        savedStateHandle.get<Bundle?>(SAVED_STATE_PROVIDER_KEY)?.getString(EXTRA_LOCATION_DISPLAY_NAME)

    var imageFile: File? =
        savedStateHandle.get<Bundle?>(SAVED_STATE_PROVIDER_KEY)
            ?.getSerializable(EXTRA_IMAGE_FILE) as? File

    var additionalComment: String? =
        savedStateHandle.get<Bundle?>(SAVED_STATE_PROVIDER_KEY)?.getString(EXTRA_ADDITIONAL_COMMENT)

    init {
        // The whole report state is written into one bundle when the state is saved
        savedStateHandle.setSavedStateProvider(SAVED_STATE_PROVIDER_KEY) { toBundle(this) }
    }

    /**
     * Coordinates and source are stored first; only non-MANUAL sources derive the location name
     * here, and MANUAL callers set locationName themselves, as the search fragment does.
     */
    fun setPosition(context: Context, latitude: Double, longitude: Double, positionSource: CrowdsourcingPositionSource) {
        this.latitude = latitude
        this.longitude = longitude
        this.positionSource = positionSource
        if (positionSource != CrowdsourcingPositionSource.MANUAL) {
            updateLocationName(context, latitude, longitude)
        }
    }

    /**
     * Queries the metadata database synchronously for the nearest commune, uses its name at once,
     * and measures the straight-line distance from the commune's stored coordinates to the point.
     * Example: a point 7.3 km away gives distance 7.3, which is above 5, so the resolver is asked
     * for a name; at 3 km the commune name stays.
     */
    private fun updateLocationName(context: Context, lat: Double, lon: Double) {
        val searchPoint = Location("")
        searchPoint.latitude = lat
        searchPoint.longitude = lon

        val db = MetadataManager.getInstance(context).db

        val nearestCommune = db.getNearestCommune(lat.toFloat(), lon.toFloat())
        val commune = nearestCommune.component2()

        val distanceToComm = Location("")
        distanceToComm.latitude = nearestCommune.component4().toDouble()
        distanceToComm.longitude = nearestCommune.component5().toDouble()
        // distanceTo returns metres, so dividing by 1000 gives kilometres for the 5 km check.
        val distance = distanceToComm.distanceTo(searchPoint) / 1000

        locationName = commune
        // The nearest commune is more than 5 km away, so look up a closer place name
        if (distance > 5) {
            // Runs in viewModelScope, so it is cancelled along with the view model; until it
            // finishes, locationName holds the commune name, and a null result leaves that name in
            // place.
            viewModelScope.launch {
                val template = LocationNameResolver.resolve(context, lat, lon)
                if (template != null) {
                    locationName = template
                }
            }
        }
    }

    fun addAdditionalAttribute(userReportTypeAdditionalAttribute: UserReportTypeAdditionalAttribute) {
        additionalAttributes.add(userReportTypeAdditionalAttribute)
    }

    /**
     * The set holds no nulls, so a null argument returns false.
     */
    fun containsAdditionalAttribute(userReportTypeAdditionalAttribute: UserReportTypeAdditionalAttribute?): Boolean {
        return additionalAttributes.contains(userReportTypeAdditionalAttribute)
    }

    /**
     * Scans in array order and returns the first candidate the set contains, or null when none
     * match or the array is empty.
     */
    fun firstContainedAttribute(additionalAttributeArrayList: Array<UserReportTypeAdditionalAttribute>): UserReportTypeAdditionalAttribute? {
        for (attribute in additionalAttributeArrayList) {
            if (containsAdditionalAttribute(attribute)) {
                return attribute
            }
        }
        return null
    }

    fun removeAdditionalAttribute(userReportTypeAdditionalAttribute: UserReportTypeAdditionalAttribute) {
        additionalAttributes.remove(userReportTypeAdditionalAttribute)
    }

    /**
     * Overwrites the stored coordinates with the pair roundLatLon returns, index 0 as latitude and
     * 1 as longitude; the precise values are lost, including from any later saved state.
     */
    fun roundPosition() {
        val rounded = ValueFormatter.roundLatLon(latitude, longitude)
        this.latitude = rounded[0]
        this.longitude = rounded[1]
    }

    /**
     * The id is -1L and the creation time is taken here; each !! throws NullPointerException if
     * the type, position source, timestamp source or location name is still null, so callers must
     * set these first.
     */
    fun createUserReport(crowdDeviceId: String, userType: String, versionName: String): UserReport {
        return UserReport(
            -1L, System.currentTimeMillis(), imageFile, crowdDeviceId, time, positionSource!!, timeStampSource!!,
            latitude, longitude, locationName!!, userReportType!!, attribute, additionalAttributes,
            additionalComment, userType, "WarnWetterApp", versionName
        )
    }

    fun deleteImageFile() {
        if (imageFile != null) {
            PhotoPicker.downscaleImage(imageFile!!)
        }
    }

    /**
     * Empties the bundle restored at startup, then returns every field to the values a fresh view
     * model gets; the provider stays registered and saves these reset values next time.
     */
    fun reset() {
        val currentState = savedStateHandle.get<Bundle?>(SAVED_STATE_PROVIDER_KEY)
        currentState?.clear()
        userReportType = null
        attribute = UserReportTypeAttribute.NONE
        additionalAttributes.clear()
        time = Calendar.getInstance()
        positionSource = null
        timeStampSource = null
        latitude = 0.0
        longitude = 0.0
        locationName = null
        locationDisplayName = null
        imageFile = null
        additionalComment = null
    }

    companion object {
        private const val EXTRA_ADDITIONAL_ATTRIBUTES = "USER_REPORT_TYPE_ADDITIONAL_ATTRIBUTE_EXTRA"
        private const val EXTRA_TIME = "USER_REPORT_TIME"
        private const val EXTRA_POSITION_SOURCE = "USER_REPORT_POSITION_SOURCE"
        private const val EXTRA_TIME_STAMP_SOURCE = "USER_REPORT_TIME_STAMP_SOURCE"
        private const val EXTRA_LATITUDE = "USER_REPORT_LAT"
        private const val EXTRA_LONGITUDE = "USER_REPORT_LON"
        private const val EXTRA_LOCATION_NAME = "USER_REPORT_LOCATION_NAME"
        private const val EXTRA_LOCATION_DISPLAY_NAME = "USER_REPORT_LOCATION_DISPLAY_NAME"
        private const val EXTRA_IMAGE_FILE = "USER_REPORT_IMAGE_FILE"
        private const val EXTRA_TYPE = "USER_REPORT_TYPE_EXTRA"
        private const val EXTRA_ATTRIBUTE = "USER_REPORT_TYPE_ATTRIBUTE_EXTRA"
        private const val EXTRA_ADDITIONAL_COMMENT = "USER_REPORT_ADDITIONAL_COMMENT"
        /**
         * Single key under which the whole draft is both saved by the provider and read back on
         * restore.
         */
        private const val SAVED_STATE_PROVIDER_KEY = "SAVED_STATE_PROVIDER"

        /**
         * Writes all twelve fields under the keys the property initialisers read. bundleOf stores
         * the set, Calendar, File and enums as Serializable values and nulls as null entries,
         * which the as? casts read back as null.
         */
        private fun toBundle(userReportViewModel: UserReportViewModel): Bundle = bundleOf(
            EXTRA_TYPE to userReportViewModel.userReportType,
            EXTRA_ATTRIBUTE to userReportViewModel.attribute,
            EXTRA_ADDITIONAL_ATTRIBUTES to userReportViewModel.additionalAttributes,
            EXTRA_TIME to userReportViewModel.time,
            EXTRA_POSITION_SOURCE to userReportViewModel.positionSource,
            EXTRA_TIME_STAMP_SOURCE to userReportViewModel.timeStampSource,
            EXTRA_LATITUDE to userReportViewModel.latitude,
            EXTRA_LONGITUDE to userReportViewModel.longitude,
            EXTRA_LOCATION_NAME to userReportViewModel.locationName,
            EXTRA_LOCATION_DISPLAY_NAME to userReportViewModel.locationDisplayName,
            EXTRA_IMAGE_FILE to userReportViewModel.imageFile,
            EXTRA_ADDITIONAL_COMMENT to userReportViewModel.additionalComment,
        )
    }


}
