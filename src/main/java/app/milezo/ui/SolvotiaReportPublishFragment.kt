/*
 * Collects one plant report (photo, date, location, comment) and uploads it as a multipart form.
 * The draft lives in an activity-scoped view model, so it survives this view being rebuilt, and
 * the stage and plant phase must already be set there before the view is created. onCreateView
 * restores the draft into the widgets. It then starts a current-location lookup if no position
 * source is stored yet. publishReport builds the report from the view model, wraps it in a
 * progress-reporting entity and hands it to a loader task. The success and error callbacks then
 * drive the same progress dialog that the upload listener writes into.
 */
package app.milezo.ui

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import ch.ubique.libs.apache.http.HttpEntity
import ch.ubique.libs.apache.http.entity.ContentType
import ch.ubique.libs.apache.http.entity.mime.MultipartEntityBuilder
import ch.ubique.libs.apache.http.entity.mime.MultipartFormEntity
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.FadeTransitionMarker
import de.weldaro.ixvilin.base.ImagePickerFragment
import de.weldaro.ixvilin.controller.solvotia.SolvotiaPunctuality
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportPlantPhase
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportStage
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportViewModel
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.db.items.SolvotiaReport
import de.weldaro.ixvilin.model.CrowdsourcingPositionSource
import de.weldaro.ixvilin.model.CrowdsourcingTimeStampSource
import de.weldaro.ixvilin.model.SolvotiaReportUploadResponse
import de.weldaro.ixvilin.util.BillingManager
import de.weldaro.ixvilin.util.BitmapUtil
import de.weldaro.ixvilin.util.DateFormatter
import de.weldaro.ixvilin.util.ImageOrientationUtil
import de.weldaro.ixvilin.util.InfoTexteUtil
import de.weldaro.ixvilin.util.SolvotiaReportMapper
import de.weldaro.ixvilin.util.PhotoPicker
import de.weldaro.ixvilin.views.ToolbarView
import app.extensions.getCurrentLocationDebug
import app.extensions.setThrottledClickListener as setDebouncedClickListener
import app.loader.ImageTask
import app.loader.JsonLoader
import app.location2.LocationService
import app.permission.LocationPermissionHelper
import app.request.ReportPayload
import app.result.ApiConfig
import app.upload.ProgressMultipartEntity
import app.upload.UploadProgressListener
import app.warning.ui.WarningFragment
import failure.LoadException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.FileInputStream
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

class SolvotiaReportPublishFragment : ImagePickerFragment(), FadeTransitionMarker {
    /**
     * Activity-scoped: any fragment of the same activity that asks for this view model type gets
     * this instance, so stage, plant phase, time, sources, image file and comment are shared
     * across the report screens.
     */
    private val viewModel: SolvotiaReportInformationViewModel by activityViewModels()

    /**
     * Holds the current-location lookup started by updatePositionSourceText; starting a new lookup
     * cancels the previous one first.
     */
    private var publishJob: Job? = null
    private var usesCustomTitle = true

    private lateinit var storageManager: StorageManager
    private lateinit var billingManager: BillingManager

    private lateinit var dateTextView: TextView
    private lateinit var ortTextView: TextView
    private lateinit var userGroupTextView: TextView
    private lateinit var ortUnderlineView: View
    private lateinit var ortLocationMissingTextView: TextView
    private lateinit var stadiumIconView: ImageView
    private lateinit var stadiumTextView: TextView
    private lateinit var pflanzenartTextView: TextView
    private lateinit var publishButton: Button
    private lateinit var chosenPhotoImageView: ImageView
    private lateinit var choosePhotoButton: Button
    private lateinit var missingPhotoInfoTextView: TextView
    private lateinit var removeImageButton: View

    private lateinit var solvotiaReportStage: SolvotiaReportStage
    private lateinit var solvotiaReportPlantPhase: SolvotiaReportPlantPhase
    /**
     * Assigned anew on each publishReport call; the upload listener and both result handlers write
     * into it, so they rely on publishReport having run first.
     */
    private lateinit var solvotiaReportLoadingDialogFragment: MessageDialogFragment

    /**
     * Lazy so requireContext is only called once the fragment is attached; the first use is the
     * location lookup started from onCreateView.
     */
    private val databaseLazy by lazy {
        LocationService.getInstance(requireContext())
    }

    private val database get() = databaseLazy

    /**
     * Created once in onCreate and attached to every upload entity this fragment builds.
     */
    private var uploadProgressListener: UploadProgressListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        storageManager = StorageManager.getInstance(requireContext())
        billingManager = BillingManager.getInstance(requireContext())

        uploadProgressListener = object : UploadProgressListener {
            // Updated each time a body reports its length, so progress of a retried upload is
            // measured against its own total.
            private var totalBytes: Long = 0

            override fun onContentLength(contentLength: Long) {
                totalBytes = contentLength
            }

            override fun onBytesWritten(bytesWritten: Long) {
                // Forwards the received value together with the last reported length, e.g.
                // onContentLength(2000) then onBytesWritten(500) gives updateProgress(500, 2000).
                solvotiaReportLoadingDialogFragment.updateProgress(bytesWritten, totalBytes)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_solvotia_report_publish, container, false)
        val toolbar = view.findViewById<ToolbarView>(R.id.toolbar)
        setupToolbar(toolbar)
        toolbar.setInfoText(InfoTexteUtil.getAssetPath(InfoTexteUtil.InfoTextName.PFLANZEN_MELDUNGEN_ERFASSEN, context), false)

        // requireNotNull throws IllegalArgumentException if the earlier screens did not set stage
        // or plant phase in the shared view model.
        solvotiaReportStage = requireNotNull(viewModel.stage)
        solvotiaReportPlantPhase = requireNotNull(viewModel.plantPhase)
        usesCustomTitle = solvotiaReportStage.isOtherStage || solvotiaReportPlantPhase.isOtherPlantType

        choosePhotoButton = view.findViewById(R.id.chooseImageButton)
        chosenPhotoImageView = view.findViewById(R.id.chosenImageImageView)
        removeImageButton = view.findViewById(R.id.removeImageButton)
        dateTextView = view.findViewById(R.id.dateTextView)
        ortTextView = view.findViewById(R.id.ortTextView)
        userGroupTextView = view.findViewById(R.id.userGroupTextView)
        ortUnderlineView = view.findViewById(R.id.ortUnderlineView)
        ortLocationMissingTextView = view.findViewById(R.id.ortLocationMissingTextView)
        stadiumIconView = view.findViewById(R.id.stadiumIconView)
        stadiumTextView = view.findViewById(R.id.stadiumTextView)
        pflanzenartTextView = view.findViewById(R.id.pflanzenartTextView)
        publishButton = view.findViewById(R.id.publishButton)
        missingPhotoInfoTextView = view.findViewById(R.id.missingPhotoInfoTextView)

        // With no coordinates this only restores the preview of an image already in the view model
        // and returns at once when there is none; it also keeps the layout's initial photo-less
        // state otherwise.
        loadChosenPhoto(null)

        removeImageButton.setOnClickListener { removeChosenPhoto() }

        val time = viewModel.time
        // Only a draft with no time source yet is stamped with the current time; a time already
        // taken from the user, a photo or an earlier visit is kept.
        if (viewModel.timeStampSource == null) {
            time.timeInMillis = System.currentTimeMillis()
            viewModel.timeStampSource = CrowdsourcingTimeStampSource.CURRENT_TIME
        }
        // Either shows the stored position source or starts a lookup for the current location.
        updatePositionSourceText()

        dateTextView.setOnClickListener { onDateClicked() }
        ortTextView.setOnClickListener { onOrtChanged() }

        val commentEditText = view.findViewById<EditText>(R.id.commentEditText)
        // The stored comment is written before the watcher is attached, so restoring it does not
        // trigger a write back into the view model.
        if (viewModel.comment != null) {
            commentEditText.setText(viewModel.comment)
        }

        commentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable) {
                // Every edit stores the whole text, which is what publishReport later sends or
                // clears.
                viewModel.comment = editable.toString()
            }
        })

        // These read view-model state and fill views, so they run after every view above has been
        // looked up.
        updateUserGroup()
        updateDate()
        updateStageAndPlant()
        setupButtons()
        return view
    }

    private fun onOrtChanged() {
        // The location is chosen on a separate screen pushed on top of this one.
        pushFragment(ResultFragment.FACTORY.newInstance(), ResultFragment.FACTORY.getTag())
    }

    private fun removeChosenPhoto() {
        // Clearing the image hides the publish button again, so a report can only be sent from
        // here after a photo has loaded; position and time taken from that photo stay in the
        // draft.
        viewModel.imageFile = null
        publishButton.visibility = View.GONE
        missingPhotoInfoTextView.visibility = View.VISIBLE
        choosePhotoButton.visibility = View.VISIBLE
        chosenPhotoImageView.visibility = View.GONE
        removeImageButton.visibility = View.GONE
    }

    fun onDateClicked() {
        showDatePickerDialog()
    }

    private fun setupButtons() {
        // The 300 ms value is passed to the click-rate extension, so rapid repeated taps are not
        // meant to start several uploads.
        publishButton.setDebouncedClickListener(300L) {
            publishReport()
        }

        choosePhotoButton.setOnClickListener {
            pickImage()
        }

        // Leaves VISIBLE as it is and turns any other state, including INVISIBLE, into GONE.
        missingPhotoInfoTextView.visibility = if (missingPhotoInfoTextView.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Picking is retried only for the picker or gallery request codes, and only when the first
        // requested permission was granted.
        if ((requestCode == pickerRequestCode || requestCode == galleryRequestCode) &&
            grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            pickImage()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The superclass sees every result; this fragment handles only a successful camera
        // request.
        if (resultCode == Activity.RESULT_OK && requestCode == cameraRequestCode) {
            try {
                // The result pairs the photo's coordinates (null when absent) with the stored
                // file; the millisecond suffix keeps each pick's name distinct.
                val picker = PhotoPicker.loadPickedImage(
                    data,
                    this,
                    createTempImageFile(),
                    "user_report_image" + System.currentTimeMillis(),
                )

                val latLon = picker.first
                val file = picker.second
                // If no file was written, the previously chosen image stays in the draft.
                if (file.exists()) {
                    viewModel.imageFile = file
                    loadChosenPhoto(latLon)
                }
            } catch (e: IOException) {
                // Not cancelable, so the user must close it with the button.
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.title_data_error)
                    .setMessage(R.string.load_photo_error)
                    .setPositiveButton(R.string.close) { dialogInterface, _ -> dialogInterface.dismiss() }
                    .setCancelable(false)
                    .show()

                e.printStackTrace()
            }
        }
    }

    private fun showDatePickerDialog() {
        // Preselects the stored time, and the backward validator blocks any day after today.
        val c = viewModel.time
        val validatorNow = DateValidatorPointBackward.now()
        val constraints = CalendarConstraints.Builder()
            .setValidator(validatorNow)
            .build()

        val builder = MaterialDatePicker.Builder.datePicker()
            .setCalendarConstraints(constraints)
            .setSelection(c.timeInMillis)

        val datePicker = builder.build()

        datePicker.addOnPositiveButtonClickListener { selection ->
            val selectedDate = Calendar.getInstance(DateFormatter.UTC_TIME_ZONE)
            selectedDate.timeInMillis = selection
            selectedDate[Calendar.HOUR_OF_DAY] = 0
            selectedDate[Calendar.MINUTE] = 0
            selectedDate[Calendar.SECOND] = 0
            // setSelectedDate still compares against the current instant, so it is the final check
            // on the picked day.
            setSelectedDate(selectedDate)
        }

        datePicker.show(parentFragmentManager, "datepicker")
    }

    private fun updateDate() {
        val c = viewModel.time
        // Day, abbreviated month name in the device's default locale, and year; no time of day is
        // shown.
        val dateFmt = SimpleDateFormat("dd. MMM yyyy")
        dateTextView.text = dateFmt.format(c.time)
    }

    private fun updatePositionSourceText() {
        // No position yet: launch a lookup in the view's lifecycle scope, so it stops when the
        // view is destroyed. On success updateLocation stores CURRENT_POSITION and calls back
        // here. A LoadException is only logged, leaving the source null, so publishReport keeps
        // refusing to send.
        if (viewModel.positionSource == null) {
            publishJob?.cancel()
            publishJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                try {
                    val location = database.getCurrentLocationDebug(LocationPermissionHelper.requiredAccuracy())
                    updateLocation(location)
                } catch (e: LoadException) {
                    Log.e(TAG, e.message, e)
                }
            }
            return
        }
        // With a position the report can be sent again after a send refused for the missing one.
        publishButton.isEnabled = true
        ortLocationMissingTextView.visibility = View.GONE

        when (viewModel.positionSource) {
            CrowdsourcingPositionSource.MANUAL -> ortTextView.text = viewModel.locationDisplayName
            CrowdsourcingPositionSource.CURRENT_POSITION -> ortTextView.setText(R.string.meldung_festlegen_coordinates_current_location)
            CrowdsourcingPositionSource.PHOTO -> ortTextView.setText(R.string.meldung_festlegen_coordinates_image_location)
            // Reading the view-model property again cannot be smart-cast, so the null branch keeps
            // the when exhaustive.
            null -> Unit
        }
    }

    private fun setSelectedDate(selectedDate: Calendar) {
        // before() compares instants, so the default time zone of now does not affect the result.
        val now = Calendar.getInstance()
        if (selectedDate.before(now)) {
            viewModel.time = selectedDate
            updateDate()
            // Marking the time as MANUAL stops a later photo's EXIF time from replacing it in
            // loadChosenPhoto.
            viewModel.timeStampSource = CrowdsourcingTimeStampSource.MANUAL
        } else {
            Toast.makeText(requireContext(), R.string.meldung_festlegen_report_time_invalid, Toast.LENGTH_SHORT).show()
        }
    }

    private fun updateUserGroup() {
        // The label is shown only when the user type has a title resource and is hidden otherwise.
        val devModeTitleRes = BitmapUtil.getUserType(requireContext()).titleRes
        if (devModeTitleRes != null) {
            userGroupTextView.text = getString(devModeTitleRes)
        }
        userGroupTextView.visibility = if (devModeTitleRes == null) View.GONE else View.VISIBLE
    }

    private fun updateStageAndPlant() {
        stadiumIconView.setImageResource(solvotiaReportStage.iconResource)

        // "Other" entries show the names typed by the user and kept in the view model; regular
        // entries use their string resources. A null plant leaves the text empty.
        stadiumTextView.text = if (solvotiaReportStage.isOtherStage) {
            viewModel.customStageName
        } else {
            getString(solvotiaReportStage.stageResource)
        }

        pflanzenartTextView.text = if (solvotiaReportPlantPhase.isOtherPlantType) {
            viewModel.plant?.resolveTitle(requireContext())
        } else {
            getString(solvotiaReportPlantPhase.plant.titleResource)
        }
    }

    fun publishReport() {
        // Without a position the send is refused and the location row is flagged with an alert
        // icon, red underline and hint. The button stays disabled until updatePositionSourceText
        // runs with a position.
        if (viewModel.positionSource == null) {
            ortTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_alert_24dp, 0, R.drawable.ic_chevron_right_24dp, 0)
            ortUnderlineView.setBackgroundResource(R.color.red)
            ortLocationMissingTextView.visibility = View.VISIBLE
            publishButton.isEnabled = false
            return
        }

        // Coordinates are rounded in the view model before buildReport reads them.
        viewModel.roundCoordinates()
        var appVersion = "android-"
        try {
            // If the package info cannot be read, the version stays just "android-".
            appVersion += requireContext().packageManager.getPackageInfo(requireActivity().packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // a comment that was taken as user type is not sent along
        if (storageManager.storeUserType(viewModel.comment)) {
            // Runs before buildReport, so the cleared comment is what the report carries.
            viewModel.comment = ""
        }

        // The report is built from the current draft plus device id, user type name and app
        // version.
        val report = viewModel.buildReport(storageManager.deviceId, BitmapUtil.getUserType(requireContext()).name, appVersion)

        val solvotiaReportUrl = ApiConfig.baseUrl()
        val solvotiaReportRequest = ReportPayload(solvotiaReportUrl)
        // The body is built now and carries the progress listener, so upload progress reaches the
        // dialog created next.
        solvotiaReportRequest.setBody(buildUploadEntity(report))

        // The dialog must exist before the upload starts, because the progress listener created in
        // onCreate writes into it on every chunk written (the loader writes the body already when
        // it is made, for its cache key).
        solvotiaReportLoadingDialogFragment = MessageDialogFragment.newInstance(R.string.report_publish_progress, R.string.publish_solvotia_report, true)

        val solvotiaReportLoader = JsonLoader(
            solvotiaReportRequest,
            SolvotiaReportUploadResponse::class.java,
        )

        // The task runs the loader and reports through the success and error callbacks set below.
        val solvotiaReportImageTask = ImageTask<SolvotiaReportUploadResponse, JsonLoader<SolvotiaReportUploadResponse>>()

        solvotiaReportLoadingDialogFragment.show(parentFragmentManager, WarningFragment.TAG)
        // Retry re-runs the same loader with the same request and body.
        solvotiaReportLoadingDialogFragment.setOnRetryClickListener { solvotiaReportImageTask.load(solvotiaReportLoader) }

        solvotiaReportImageTask
            .setSuccessCallback { report_, loader -> handleSuccessfulReportPublish(report, report_, loader) }
            .setErrorCallback { exception -> handleErrorOfReportPublish(exception) }

        solvotiaReportImageTask.load(solvotiaReportLoader)
    }

    private fun buildUploadEntity(report: SolvotiaReport): HttpEntity {
        // Text parts are sent as UTF-8 plain text; an image part is added only when the report has
        // a file.
        val builder = MultipartEntityBuilder.create()
        val imageFile = report.userReportImageFile
        if (imageFile != null) {
            builder.addBinaryBody("image", imageFile)
        }

        // Holds the time-stamp source name, sent further down as timestampSource.
        val string = report.userReportTimeStampSource.name
        val calendar = report.userReportTime
        // The time is sent as epoch milliseconds.
        builder.addTextBody("timestamp", calendar.timeInMillis.toString(), ContentType.TEXT_PLAIN.withCharset("UTF-8"))

        builder.addTextBody("place", report.locationName, ContentType.TEXT_PLAIN.withCharset("UTF-8"))
        // Left out when null; a comment cleared to "" above is still sent as an empty part.
        report.additionalComment?.let { builder.addTextBody("comment", it, ContentType.TEXT_PLAIN.withCharset("UTF-8")) }

        builder.addTextBody("lat", report.lat.toString())
        builder.addTextBody("lon", report.lon.toString(), ContentType.TEXT_PLAIN.withCharset("UTF-8"))

        builder.addTextBody("latInternal", report.latInternal.toString(), ContentType.TEXT_PLAIN.withCharset("UTF-8"))
        builder.addTextBody("lonInternal", report.lonInternal.toString(), ContentType.TEXT_PLAIN.withCharset("UTF-8"))

        builder.addTextBody("crowdDeviceId", report.crowdDeviceId, ContentType.TEXT_PLAIN.withCharset("UTF-8"))
        builder.addTextBody("timestampSource", string, ContentType.TEXT_PLAIN.withCharset("UTF-8"))
        builder.addTextBody("positionSource", report.userReportPositionSource.name, ContentType.TEXT_PLAIN.withCharset("UTF-8"))

        builder.addTextBody("category", report.selectedUserReportType.name, ContentType.TEXT_PLAIN.withCharset("UTF-8"))
        builder.addTextBody("auspraegung", report.selectedUserReportTypeAttribute.name, ContentType.TEXT_PLAIN.withCharset("UTF-8"))
        builder.addTextBody("userType", report.userType, ContentType.TEXT_PLAIN.withCharset("UTF-8"))
        builder.addTextBody("source", report.source, ContentType.TEXT_PLAIN.withCharset("UTF-8"))
        builder.addTextBody("sourceVersion", report.sourceVersion, ContentType.TEXT_PLAIN.withCharset("UTF-8"))

        // These optional parts appear only when the report has a value for them.
        report.customStageTitle?.let { builder.addTextBody("otherStadium", it, ContentType.TEXT_PLAIN.withCharset("UTF-8")) }
        report.customPlantTitle?.let { builder.addTextBody("otherPflanzenart", it, ContentType.TEXT_PLAIN.withCharset("UTF-8")) }
        report.searchedPlantKey?.let { builder.addTextBody("searchedPlantKey", it, ContentType.TEXT_PLAIN.withCharset("UTF-8")) }
        report.searchedPlantFallback?.let { builder.addTextBody("searchedPlantFallback", it, ContentType.TEXT_PLAIN.withCharset("UTF-8")) }
        report.plantFamilyKey?.let { builder.addTextBody("plantFamilyKey", it, ContentType.TEXT_PLAIN.withCharset("UTF-8")) }
        report.plantFamilyFallback?.let { builder.addTextBody("plantFamilyFallback", it, ContentType.TEXT_PLAIN.withCharset("UTF-8")) }

        // build() is declared to return a general entity and is cast to the multipart type the
        // progress wrapper takes; the wrapper feeds length and written bytes to the listener.
        return ProgressMultipartEntity(builder.build() as MultipartFormEntity, uploadProgressListener)
    }

    fun handleSuccessfulReportPublish(
        report: SolvotiaReport,
        uploadReport: SolvotiaReportUploadResponse,
        reportTask: JsonLoader<SolvotiaReportUploadResponse>,
    ) {
        // Copies the server-assigned id and comparison values into the local report; the
        // response's gebieteMittelOffsetDays is stored as langjaehrigesMittelOffsetDays.
        report.meldungId = uploadReport.meldungId
        report.naturraumGruppe = uploadReport.naturraumGruppe
        report.deutschlandMittelOffsetDays = uploadReport.deutschlandMittelOffsetDays
        report.langjaehrigesMittelOffsetDays = uploadReport.gebieteMittelOffsetDays
        report.punctuality = SolvotiaPunctuality.fromName(uploadReport.punctuality)
        report.plantFamilyKey = uploadReport.plantFamilyKey
        report.plantFamilyFallback = uploadReport.plantFamilyFallback

        // The completed report is saved locally before the draft in the view model is cleared.
        storageManager.addOwnSolvotiaReport(report)
        viewModel.clear()

        // The dialog offers the reminder (or its close), which lead on to the plant map.
        solvotiaReportLoadingDialogFragment.showReminderOrRetry()

        // The activity-scoped report view model receives the mapped report, so other screens of
        // the same activity can react to the new entry.
        val solvotiaReportViewModel = ViewModelProvider(requireActivity()).get(SolvotiaReportViewModel::class.java)
        val solvotiaMeldung = SolvotiaReportMapper.toCrowdsourcingMeldung(report)
        solvotiaReportViewModel.onReportPublished(solvotiaMeldung)
    }

    fun handleErrorOfReportPublish(exception: Exception) {
        // The dialog switches to its error state, where retry runs the listener set in
        // publishReport.
        solvotiaReportLoadingDialogFragment.showError()

        Log.e(TAG, exception.message, exception)
    }

    private fun updateLocation(currentLocation: Location) {
        // A looked-up position is always stored as CURRENT_POSITION; the refresh then shows it and
        // re-enables the publish button.
        viewModel.setLocation(
            requireContext(),
            currentLocation.latitude,
            currentLocation.longitude,
            CrowdsourcingPositionSource.CURRENT_POSITION,
        )
        updatePositionSourceText()
    }

    private fun loadChosenPhoto(latLon: DoubleArray?) {
        // With no image in the draft, nothing changes and the views keep their current state.
        val file = viewModel.imageFile ?: return

        try {
            val options = BitmapFactory.Options()
            // The first pass reads only the size. The stream is reopened for the second pass
            // because decoding consumed it.
            options.inJustDecodeBounds = true

            var inSt = FileInputStream(file)
            BitmapFactory.decodeStream(inSt, null, options)
            options.inSampleSize = calculateInSampleSize(options, 500, 500)
            inSt.close()

            options.inJustDecodeBounds = false

            inSt = FileInputStream(file)
            val img = BitmapFactory.decodeStream(inSt, null, options)
            inSt.close()
            // Rotated by the file's EXIF orientation, so the preview is upright.
            val chosenImage = ImageOrientationUtil.rotateBitmap(img, ImageOrientationUtil.getOrientation(file))

            choosePhotoButton.visibility = View.GONE
            missingPhotoInfoTextView.visibility = View.GONE
            publishButton.visibility = View.VISIBLE
            chosenPhotoImageView.visibility = View.VISIBLE
            removeImageButton.visibility = View.VISIBLE
            chosenPhotoImageView.setImageBitmap(chosenImage)

            val exif = ExifInterface(file.path)
            // Photo coordinates are used only when both are at least 0.001 and the user has not
            // set a location by hand. A photo position therefore replaces a current-position fix,
            // while zero or negative values are ignored.
            if (latLon != null && latLon[0] >= 0.001 && latLon[1] >= 0.001 && CrowdsourcingPositionSource.MANUAL != viewModel.positionSource) {
                viewModel.setLocation(requireContext(), latLon[0], latLon[1], CrowdsourcingPositionSource.PHOTO)
                updatePositionSourceText()
            }

            val timeFromExif = exif.getAttribute(ExifInterface.TAG_DATETIME)

            // The EXIF time is used unless the user picked a date; it is parsed in the device's
            // default time zone.
            if (timeFromExif != null && CrowdsourcingTimeStampSource.MANUAL != viewModel.timeStampSource) {
                val dateFormat = SimpleDateFormat("yyyy:MM:dd HH:mm:ss")
                val date = dateFormat.parse(timeFromExif)
                val calendar = Calendar.getInstance()
                calendar.time = date
                viewModel.time = calendar
                viewModel.timeStampSource = CrowdsourcingTimeStampSource.PHOTO
                updateDate()
            }
        } catch (e: IOException) {
            // A failure here leaves time and position as already set; the preview may already be
            // showing.
            e.printStackTrace()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the largest power of two that keeps both halved sides at or above the target. For
     * 2000x1500 and 500x500, the halves are 1000 and 750. One loop step gives 2; then 750/2 = 375
     * < 500 ends it, so 2 is returned. The image decodes at 1000x750. For 4000x3000 the result is
     * 4, which also gives 1000x750.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    companion object {
        /**
         * Used as the log tag for location and upload errors.
         */
        val TAG = SolvotiaReportPublishFragment::class.java.canonicalName

        /**
         * Takes no arguments; all state comes from the shared activity view model.
         */
        fun newInstance(): SolvotiaReportPublishFragment {
            return SolvotiaReportPublishFragment()
        }
    }
}
