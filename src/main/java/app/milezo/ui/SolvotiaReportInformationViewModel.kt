/*
 * Holds the fields of a report the user is composing, and keeps them across process death through
 * a SavedStateHandle bundle. The init block registers toBundle as the state provider and reads
 * back any earlier bundle, and each property initializer then restores itself from that bundle or
 * falls back to a default. setLocation stores coordinates and, except for manual positions,
 * derives a place name from the nearest commune, possibly refining it asynchronously. buildReport
 * turns the collected fields into a SolvotiaReport, and clear resets everything to fresh defaults.
 */
package app.milezo.ui

import de.weldaro.ixvilin.controller.solvotia.SolvotiaPunctuality
import android.content.Context
import android.location.Location
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportPlantPhase
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportStage
import de.weldaro.ixvilin.db.MetadataManager
import de.weldaro.ixvilin.db.items.SolvotiaReport
import de.weldaro.ixvilin.model.CrowdsourcingPositionSource
import de.weldaro.ixvilin.model.CrowdsourcingTimeStampSource
import de.weldaro.ixvilin.searchplaces.SearchItemClickResult
import de.weldaro.ixvilin.util.LocationNameResolver
import de.weldaro.ixvilin.util.PhotoPicker
import de.weldaro.ixvilin.util.ValueFormatter
import kotlinx.coroutines.launch
import java.io.File
import java.util.Calendar

class SolvotiaReportInformationViewModel(private val savedStateHandle: SavedStateHandle) :
    ViewModel() {
    companion object {
        @JvmStatic
        fun toBundle(viewModel: SolvotiaReportInformationViewModel): Bundle {
            return bundleOf(
                "USER_REPORT_STAGE_EXTRA" to viewModel.stage,
                "USER_REPORT_PFLANZENART" to viewModel.plantPhase,
                "USER_REPORT_CUSTOM_STAGE_NAME" to viewModel.customStageName,
                "USER_REPORT_TIME" to viewModel.time,
                "USER_REPORT_POSITION_SOURCE" to viewModel.positionSource,
                "USER_REPORT_TIME_STAMP_SOURCE" to viewModel.timeStampSource,

                "USER_REPORT_LAT" to viewModel.latitude,
                "USER_REPORT_LAT_ROUNDED" to viewModel.roundedLatitude,
                "USER_REPORT_LON" to viewModel.longitude,
                "USER_REPORT_LON_ROUNDED" to viewModel.roundedLongitude,
                "USER_REPORT_LOCATION_NAME" to viewModel.locationName,
                "USER_REPORT_LOCATION_DISPLAY_NAME" to viewModel.locationDisplayName,

                "USER_REPORT_IMAGE_FILE" to viewModel.imageFile,
                "USER_REPORT_ADDITIONAL_COMMENT" to viewModel.comment,
                "USER_REPORT_SEARCHED_OTHER_PLANT" to viewModel.plant
            )
        }
    }

    /**
     * Declared and assigned before the property initializers because Kotlin runs initializers and
     * init blocks in textual order; moving the init block below them would leave savedState
     * unassigned when they read it.
     */
    private val savedState: Bundle?
    init {
        // The provider lambda runs only when state is saved, by which time all properties are
        // initialized. The get then returns the bundle from an earlier process, or null on a first
        // creation.
        savedStateHandle.setSavedStateProvider("SAVED_STATE_PROVIDER") { toBundle(this) }
        savedState = savedStateHandle.get<Bundle>("SAVED_STATE_PROVIDER")
    }

    var stage = savedState?.getSerializable("USER_REPORT_STAGE_EXTRA") as SolvotiaReportStage?
    var plantPhase = savedState?.getSerializable("USER_REPORT_PFLANZENART") as SolvotiaReportPlantPhase?
    var customStageName = savedState?.getString("USER_REPORT_CUSTOM_STAGE_NAME")
    /**
     * Defaults to the current time when there is no saved bundle or no time entry.
     */
    var time = savedState?.getSerializable("USER_REPORT_TIME") as Calendar? ?: Calendar.getInstance()
    var positionSource = savedState?.getSerializable("USER_REPORT_POSITION_SOURCE") as CrowdsourcingPositionSource?
    var timeStampSource = savedState?.getSerializable("USER_REPORT_TIME_STAMP_SOURCE") as CrowdsourcingTimeStampSource?

    var latitude = savedState?.getDouble("USER_REPORT_LAT") ?: 0.0
    /**
     * The fallback applies only when savedState is null, since Bundle.getDouble already returns
     * 0.0 for a missing key.
     */
    var roundedLatitude = savedState?.getDouble("USER_REPORT_LAT_ROUNDED") ?: 0.0
    var longitude = savedState?.getDouble("USER_REPORT_LON") ?: 0.0
    var roundedLongitude = savedState?.getDouble("USER_REPORT_LON_ROUNDED") ?: 0.0
    var locationName = savedState?.getString("USER_REPORT_LOCATION_NAME")
    var locationDisplayName = savedState?.getString("USER_REPORT_LOCATION_DISPLAY_NAME")

    var imageFile = savedState?.getSerializable("USER_REPORT_IMAGE_FILE") as File?
    var comment = savedState?.getString("USER_REPORT_ADDITIONAL_COMMENT")

    var plant = savedState?.getParcelable("USER_REPORT_SEARCHED_OTHER_PLANT") as SearchItemClickResult.Plant?

    private fun updateLocationName(context: Context, latitude: Double, longitude: Double) {
        val latLngLocation = Location("")
        latLngLocation.latitude = latitude
        latLngLocation.longitude = longitude
        MetadataManager.getInstance(context).db.getNearestCommune(
            latitude.toFloat(),
            longitude.toFloat()
        ).let { (_, communeName, _, communeLatitude, communeLongitude) ->
            this@SolvotiaReportInformationViewModel.locationName = communeName
            val distanceBetweenCommunePointAndLatLng = Location("")
            distanceBetweenCommunePointAndLatLng.latitude = communeLatitude.toDouble()
            distanceBetweenCommunePointAndLatLng.longitude = communeLongitude.toDouble()
            val distanceInM: Float =
                distanceBetweenCommunePointAndLatLng.distanceTo(latLngLocation) / 1000
            if (distanceInM > 5) {
                // The commune name is set first and stays if resolution is skipped or names nothing.
                // The launched resolve overwrites it later, asynchronously, with a name it finds.
                viewModelScope.launch {
                    // This completes after setLocation returns, so a buildReport call made before
                    // it finishes uses the commune name.
                    locationName =  LocationNameResolver.resolve(context, latitude, longitude) ?: locationName
                }
            }
        }   
    }

    fun setLocation(
        context: Context,
        latitude: Double,
        longitude: Double,
        positionSource: CrowdsourcingPositionSource,
    ) {
        this.latitude = latitude
        this.longitude = longitude
        this.positionSource = positionSource
        // Manual positions leave locationName as it was. No branch here updates the rounded
        // coordinates, so roundCoordinates has to be called separately.
        if (positionSource != CrowdsourcingPositionSource.MANUAL) {
            updateLocationName(context, latitude, longitude)
        }
    }

    /**
     * Each !! throws a NullPointerException when its value is unset, so crowdDeviceId, userType,
     * versionName, positionSource, timeStampSource, locationName, stage and plantPhase must all be
     * set first. The rounded coordinates are taken as stored and stay 0.0 until roundCoordinates
     * has run. All plant fields are null when no plant was chosen.
     */
    fun buildReport(
        crowdDeviceId: String?,
        userType: String?,
        versionName: String?,
    ): SolvotiaReport {
        return SolvotiaReport(
            System.currentTimeMillis(),
            imageFile,
            crowdDeviceId!!,
            time,
            positionSource!!,
            timeStampSource!!,
            roundedLatitude,
            roundedLongitude,
            latitude,
            longitude,
            locationName!!,
            stage!!,
            plantPhase!!, comment, userType!!,
            "WarnWetterApp",
            versionName!!,
            0,
            null,
            null,
            null,
            SolvotiaPunctuality.UNKNOWN,
            customStageName,
            plant?.customPlantName,
            plant?.searchResult?.plantKey,
            plant?.searchResult?.plantFallback,
            plant?.searchResult?.plantFamilyKey,
            plant?.searchResult?.plantFamilyFallback
        )
    }

    fun deleteImageFile() {
        // Does nothing when no image file is set.
        imageFile?.let { PhotoPicker.downscaleImage(it) }
    }

    fun clear() {
        // Empties the restored bundle, if one exists, and then resets every field to the same
        // defaults a fresh view model gets without saved state.
        savedStateHandle.get<Bundle>("SAVED_STATE_PROVIDER")?.clear()
        stage = null
        plantPhase = null
        customStageName = null
        time = Calendar.getInstance()
        positionSource = null
        timeStampSource = null
        latitude = 0.0
        roundedLatitude = 0.0
        longitude = 0.0
        roundedLongitude = 0.0
        locationName = null
        locationDisplayName = null
        imageFile = null
        comment = null
        plant = null
    }

    fun roundCoordinates() {
        // The result is read by position, with index 0 holding the latitude and index 1 the
        // longitude.
        ValueFormatter.roundLatLon(latitude, longitude).also { latLng ->
            this.roundedLatitude = latLng[0]
            this.roundedLongitude = latLng[1]
        }
    }
}
