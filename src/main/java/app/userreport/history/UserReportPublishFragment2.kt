/*
 * Collects a user weather report (photo, time, position and an optional comment) and uploads it to
 * the server as a multipart POST while a progress dialog is shown. All form state lives in an
 * activity-scoped view model, so it survives when the view is rebuilt; the view only renders that
 * state and writes edits back to it. A chosen photo is decoded into a small preview, and its EXIF
 * position and time fill the form unless the user set them by hand. If no position source is set
 * yet, a coroutine fetches the current location. On submit, the report is built from the view
 * model and wrapped in a progress-reporting entity, and a loader task runs it; on success the
 * report is stored locally and added to the overview view model.
 */
package app.userreport.history

import kotlinx.coroutines.Dispatchers
import android.app.Activity
import android.content.DialogInterface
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
import android.widget.Toast
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import app.ui.binding.SearchFormBinding
import ch.ubique.libs.apache.http.HttpEntity
import ch.ubique.libs.apache.http.client.methods.HttpPost
import ch.ubique.libs.apache.http.entity.ContentType
import ch.ubique.libs.apache.http.entity.mime.MultipartEntityBuilder
import ch.ubique.libs.apache.http.entity.mime.MultipartFormEntity
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import app.result.ApiConfig
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.FadeTransitionMarker
import de.weldaro.ixvilin.base.ImagePickerFragment
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.db.items.UserReport
import de.weldaro.ixvilin.model.CrowdsourcingPositionSource
import de.weldaro.ixvilin.model.CrowdsourcingTimeStampSource
import de.weldaro.ixvilin.model.WeatherReportUploadResponse
import de.weldaro.ixvilin.util.BitmapUtil
import de.weldaro.ixvilin.util.CrowdsourcingSorting
import de.weldaro.ixvilin.util.ImageOrientationUtil
import de.weldaro.ixvilin.util.InfoTexteUtil
import de.weldaro.ixvilin.util.PhotoPicker
import app.warning.ui.WarningFragment
import app.extensions.setThrottledClickListener
import app.extensions.getCurrentLocationDebug
import failure.LoadException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.loader.ImageTask
import app.loader.JsonLoader
import app.location2.LocationService
import app.permission.LocationPermissionHelper
import upload.ProgressHttpEntity
import upload.ProgressListener
import app.userreport.ui.UserReportViewModel as UserReportOverviewViewModel
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

class UserReportPublishFragment2 : ImagePickerFragment(), FadeTransitionMarker {
    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! in this class,
     * including posted runnables and the location callback, assumes it runs inside that window.
     */
    private var binding: SearchFormBinding? = null
    /**
     * Scoped to the activity, so time, sources, image file and comment outlive this fragment's
     * view and are shared with the activity's other fragments.
     */
    private val viewModel by activityViewModels<UserReportViewModel>()
    /**
     * Assigned only in submitReport; the progress listener and the upload callbacks read it, so
     * none of them may run before the first submit.
     */
    private lateinit var userReportLoadingDialogFragment: WarningFragment
    /**
     * Holds the running location lookup so a new lookup can cancel the previous one, leaving one
     * coroutine to write the position.
     */
    private var locationJob: Job? = null
    /**
     * Lazy because requireContext only works once the fragment is attached; the first access
     * happens from view callbacks.
     */
    private val storageManager by lazy { createStorageManager() }
    /**
     * The LocationService singleton, used under this name to fetch the current location.
     */
    private val database by lazy { buildDatabase() }
    private var uploadProgressListener: ProgressListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance and passed into every upload entity; it keeps the
        // total from setContentLength and hands each progress step to the dialog with that total.
        // For example, with 2,000,000 bytes in total, after 500,000 bytes the dialog gets (500000,
        // 2000000); the total stays 0 if setContentLength is never called.
        uploadProgressListener = object : ProgressListener {
            private var totalSize = 0L
            override fun setContentLength(size: Long) {
                totalSize = size
            }

            override fun onProgress(amountOfBytesWritten: Long) {
                userReportLoadingDialogFragment.postProgress(amountOfBytesWritten, totalSize)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SearchFormBinding.inflate(inflater, container, false)
        binding!!.also {
            setupToolbar(it.toolbar)
            it.toolbar.postPathMenu(
                InfoTexteUtil.getAssetPath(InfoTexteUtil.InfoTextName.WETTER_MELDUNGEN_ERFASSEN, context),
                false
            )
            // Both buttons submit through the same handler, throttled by the 300 ms default of
            // bindDebouncedClick.
            it.primaryButton.bindDebouncedClick(onClick = ::handleSubmitClick)
            it.secondaryButton.bindDebouncedClick(onClick = ::handleSubmitClick)
            it.searchButton.setOnClickListener(::handleSendClick)
            // Runs before the time default below, so a stored image with an EXIF date sets the
            // source to PHOTO and the current-time default is then skipped.
            loadPhotoPreview()
            it.clearIcon.setOnClickListener { clearImage(it) }

            val calendar = viewModel.time
            // A null source means no time was chosen yet, so now is used; any earlier time (photo
            // or manual) is kept when the view is rebuilt.
            if (viewModel.timeStampSource == null) {
                calendar.timeInMillis = System.currentTimeMillis()
                viewModel.timeStampSource = CrowdsourcingTimeStampSource.CURRENT_TIME
            }

            // With a null position source this starts a location lookup; otherwise it only updates
            // the label and buttons.
            onPositionSourceChanged()
            it.errorText.setOnClickListener {
                showDatePicker()
            }
            it.counterText.setOnClickListener {
                showTimePicker()
            }
            it.subtitleText.setOnClickListener(::openHelpPage)
            // The stored comment is restored before the watcher is attached, and from then on each
            // edit is copied into the view model.
            viewModel.additionalComment?.also { searchForm -> it.searchField.setText(searchForm) }
            it.searchField.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    viewModel.additionalComment = s.toString()
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    // Ignore
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Ignore
                }
            })
            updateTitle()
        }
        // Rendered after the block so the text matches whatever time the default or the photo step
        // left in the view model.
        updateDateText()
        updateTimeText()
        return binding!!.root
    }

    /**
     * Dropping the binding stops the destroyed view hierarchy from being kept alive by this
     * fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    /**
     * Shows the footer with the user type's title when that type has a title resource, and hides
     * it otherwise.
     */
    private fun updateTitle() {
        val type = BitmapUtil.getUserType(requireContext())
        val titleId = type.titleRes
        if (titleId != null) {
            binding!!.footerText.text = getString(titleId)
            binding!!.footerText.visibility = View.VISIBLE
        } else {
            binding!!.footerText.visibility = View.GONE
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only a granted first permission for the gallery or picker request retries pickImage; a
        // denial does nothing.
        if (requestCode == galleryRequestCode || requestCode == pickerRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage()
            }
        }
    }

    /**
     * Decodes the image twice: first only the bounds, to pick a sample size for about 500x500,
     * then the scaled bitmap. The stream is reopened because the first decode used it up. The
     * result is rotated according to the file's EXIF orientation.
     */
    private fun loadPhotoPreview() {
        val file = viewModel.imageFile ?: return

        try {
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            val stream = FileInputStream(file)
            BitmapFactory.decodeStream(stream, null, options)
            options.inSampleSize = calculateInSampleSize(options, 500, 500)
            stream.close()
            options.inJustDecodeBounds = false

            val imageStream = FileInputStream(file)
            val bitmap = BitmapFactory.decodeStream(imageStream, null, options)
            imageStream.close()
            val resultBitmap = ImageOrientationUtil.rotateBitmap(bitmap, ImageOrientationUtil.getOrientation(file))

            // With an image present, only the primary submit button and the preview with its clear
            // icon show; clearImage reverses this.
            val searchFormBinding = binding!!
            searchFormBinding.also {
                it.searchButton.visibility = View.GONE
                it.secondaryButton.visibility = View.GONE
                it.primaryButton.visibility = View.VISIBLE
                it.searchIcon.visibility = View.VISIBLE
                it.clearIcon.visibility = View.VISIBLE
                it.searchIcon.setImageBitmap(resultBitmap)
            }
            val exif = ExifInterface(file.path)
            val latLong = exif.latLong
            // Both coordinates must be at least 0.001, so (0, 0) is skipped, and so are
            // coordinates with a negative latitude or longitude.
            if (latLong != null && (latLong[0] >= 0.001 && latLong[1] >= 0.001)) {
                // A manually chosen position always wins over the photo position.
                if (CrowdsourcingPositionSource.MANUAL != (viewModel.positionSource)) {
                    viewModel.setPosition(requireContext(), latLong[0], latLong[1], CrowdsourcingPositionSource.PHOTO)
                    onPositionSourceChanged()
                }
            }
            val datetime = exif.getAttribute(ExifInterface.TAG_DATETIME)
            if (datetime != null && CrowdsourcingTimeStampSource.MANUAL != (viewModel.timeStampSource)) {
                // EXIF stores its date as "yyyy:MM:dd HH:mm:ss" with no zone, so it is parsed in
                // the device's default time zone.
                val date = SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse(datetime)
                if (date != null) {
                    val calendar = Calendar.getInstance()
                    calendar.time = date
                    viewModel.time = calendar
                    viewModel.timeStampSource = CrowdsourcingTimeStampSource.PHOTO
                    updateDateText()
                    updateTimeText()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the multipart form: the image part only when a file exists, the comment only when it
     * is non-null, and the timestamp as epoch milliseconds in text. The built entity is wrapped so
     * the progress listener sees the bytes as they are written.
     */
    private fun buildUploadRequest(userReport: UserReport): HttpEntity {
        val builder = MultipartEntityBuilder.create().apply {
            userReport.userReportImageFile?.also { addBinaryBody("image", it) }
            val timestampSource = userReport.userReportTimeStampSource.name
            val timestamp = userReport.userReportTime.timeInMillis.toString()
            val utf8 = ContentType.TEXT_PLAIN.withCharset("UTF-8")
            addTextBody("timestamp", timestamp, utf8)
            addTextBody("place", userReport.locationName, utf8)
            userReport.additionalComment?.let {
                addTextBody("comment", it, utf8)
            }
            addTextBody("lat", userReport.lat.toString())
            addTextBody("lon", userReport.lon.toString(), utf8)
            addTextBody("crowdDeviceId", userReport.crowdDeviceId, utf8)

            addTextBody("timestampSource", timestampSource, utf8)
            addTextBody("positionSource", userReport.userReportPositionSource.name, utf8)
            addTextBody("category", userReport.selectedUserReportType.name, utf8)
            addTextBody("auspraegung", userReport.selectedUserReportTypeAttribute.name, utf8)
            addTextBody("userType", userReport.userType, utf8)
            addTextBody("source", userReport.source, utf8)
            addTextBody("sourceVersion", userReport.sourceVersion, utf8)

            // Extra attributes get indexed field names in list order, e.g. two attributes A and B
            // give zusatzAttribute[0]=A and zusatzAttribute[1]=B.
            var i = 0
            userReport.userReportTypeAdditionalAttributes.forEach {
                addTextBody("zusatzAttribute[$i]", it.name, utf8)
                i++
            }

        }.build() as MultipartFormEntity
        return ProgressHttpEntity(builder, uploadProgressListener)
    }

    /**
     * Returns the largest power of two for which half of each dimension, divided by it, still
     * reaches the target. For 4000x3000 and 500x500 the halves are 2000x1500; 1 and 2 pass, 4
     * gives 500x375, which fails the height, so the result is 4 and the decode is 1000x750. Images
     * no larger than the target in both dimensions get 1.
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

    private fun buildDatabase(): LocationService {
        return LocationService.getInstance(requireContext())
    }

    private fun createStorageManager(): StorageManager {
        return StorageManager.getInstance(requireContext())
    }

    /**
     * Only the view model's reference to the file is cleared here; the file is left in place, and
     * a position or time taken from the photo stays as it was.
     */
    private fun clearImage(view: View) {
        viewModel.imageFile = null
        binding!!.also { searchFormBinding ->
            searchFormBinding.also {
                it.primaryButton.visibility = View.GONE
                it.secondaryButton.visibility = View.VISIBLE
                it.searchButton.visibility = View.VISIBLE
                it.searchIcon.visibility = View.GONE
                it.clearIcon.visibility = View.GONE
            }
        }
    }

    private fun handleSendClick(view: View) {
        pickImage()
    }

    /**
     * Used as the OK handler of the image error dialog.
     */
    private fun dismissDialog(dialog: DialogInterface, button: Int) {
        dialog.dismiss()
    }

    private fun handleSubmitClick(view: View) {
        submitReport()
    }

    private fun openHelpPage(view: View) {
        pushFragment(UserReportInformationFragment.newInstance(), UserReportInformationFragment.TAG)
    }

    /**
     * Updates the send buttons and the position label for the current source. With no source yet,
     * it starts an asynchronous lookup; its result calls back into this method with
     * CURRENT_POSITION set.
     */
    private fun onPositionSourceChanged() {
        val source = viewModel.positionSource
        // Posted, so the enabled state is applied on the main thread after the current work.
        binding!!.primaryButton.post {
            updateSendButton(source)
        }
        when (source) {
            CrowdsourcingPositionSource.MANUAL -> {
                binding!!.subtitleText.text = viewModel.locationDisplayName
            }
            CrowdsourcingPositionSource.PHOTO -> {
                binding!!.subtitleText.setText(R.string.user_report_location_src_photo)
            }
            null -> {
                locationJob?.cancel()
                // Runs on Default in the view's lifecycle scope, so destroying the view cancels
                // it; the result is moved to Main before it touches views.
                locationJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    try {
                        val accuracy = LocationPermissionHelper.requiredAccuracy()
                        val currentLocation = database.getCurrentLocationDebug(accuracy)
                        withContext(Dispatchers.Main) {
                            handleLocation(currentLocation)
                        }
                    } catch (e: LoadException) {
                        // On a failed lookup the source stays null, so submitting later shows the
                        // missing-position state.
                        Log.e(TAG, e.message, e)
                    }
                }
            }
            else -> {
                // Reached for CURRENT_POSITION and for any other source value not handled above.
                binding!!.subtitleText.setText(R.string.user_report_location_src_current)
            }
        }
    }

    private fun updateSendButton(source: CrowdsourcingPositionSource?) {
        binding!!.also {
            // The primary button tracks whether a source exists; the secondary button is only ever
            // enabled here, never disabled.
            it.primaryButton.isEnabled = source != null
            if (source != null) it.secondaryButton.isEnabled = true
        }
    }

    private fun submitReport() {
        // With no position the field gets error styling, titleText becomes visible and both
        // buttons are disabled until updateSendButton sees a source.
        if (viewModel.positionSource == null) {
            binding!!.also {
                val drawablePosition = R.drawable.ic_mist
                it.subtitleText.setCompoundDrawablesWithIntrinsicBounds(
                    drawablePosition,
                    0,
                    R.drawable.chevron_right,
                    0
                )
                it.divider.setBackgroundResource(R.color.text_error)
                it.titleText.visibility = View.VISIBLE
                it.primaryButton.isEnabled = false
                it.secondaryButton.isEnabled = false
            }
            return
        }
        // send to server
        viewModel.roundPosition()
        // If the package lookup fails, the version stays the bare "android-" prefix.
        var versionAppended = "android-"
        try {
            versionAppended += requireContext().packageManager.getPackageInfo(requireActivity().packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // When storeUserType returns true, the comment in the view model is cleared before the
        // report is created.
        if (storageManager.storeUserType(viewModel.additionalComment)) viewModel.additionalComment = ""
        val deviceId = storageManager.deviceId
        val userReport = viewModel.createUserReport(
            deviceId,
            BitmapUtil.getUserType(requireContext()).name,
            versionAppended
        )
        val callType = HttpPost(ApiConfig.getUserReportUploadUrl())
        callType.setEntity(buildUploadRequest(userReport))
        // The dialog must be created before the upload starts, because the progress listener
        // writes to it and would fail on an uninitialised property (the loader writes the body
        // already when it is made, for its cache key).
        userReportLoadingDialogFragment = WarningFragment.newInstance(
            R.string.user_report_upload_dialog_title,
            R.string.user_report__sending_report_text,
            true
        )
        // The loader parses the server's JSON reply into WeatherReportUploadResponse; the task
        // runs it and calls back on success or error.
        val loader = JsonLoader(callType, WeatherReportUploadResponse::class.java)
        val imageTask = ImageTask<WeatherReportUploadResponse, JsonLoader<WeatherReportUploadResponse>>()
        userReportLoadingDialogFragment.show(parentFragmentManager, WarningFragment.TAG)
        // A retry reloads the same task with the same loader, and so with the same request entity.
        userReportLoadingDialogFragment.setRetryListener { retryUpload(imageTask, loader, it) }
        imageTask
            .setSuccessCallback { result, resultLoader ->
                handleUploadSuccess(userReport, result, resultLoader)
            }
            .setErrorCallback {
                handleUploadError(it)
            }
        imageTask.load(loader)
    }

    private fun retryUpload(
        imageTask: ImageTask<WeatherReportUploadResponse, JsonLoader<WeatherReportUploadResponse>>,
        loader: JsonLoader<WeatherReportUploadResponse>,
        view: View
    ) {
        imageTask.load(loader)
    }

    /**
     * Stores the server's id on the report, saves it locally, removes the image, resets the dialog
     * and adds the report to the overview list so it shows without a reload.
     */
    private fun handleUploadSuccess(
        userReport: UserReport,
        result: WeatherReportUploadResponse,
        loader: JsonLoader<WeatherReportUploadResponse>
    ) {
        userReport.meldungId = result.meldungId
        storageManager.addOwnUserReport(userReport)
        viewModel.deleteImageFile()
        userReportLoadingDialogFragment.showInitialState()
        ViewModelProviders.of(requireActivity()).get(UserReportOverviewViewModel::class.java)
            .addOwnReport(CrowdsourcingSorting.toCrowdsourcingMeldung(userReport))
    }

    /**
     * The dialog's error state is where the retry listener set in submitReport becomes reachable.
     */
    private fun handleUploadError(exception: Exception) {
        userReportLoadingDialogFragment.showErrorState()
        Log.e(TAG, exception.message, exception)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for the camera request code is handled; other codes are left to
        // the superclass call above.
        if (resultCode == Activity.RESULT_OK && requestCode == cameraRequestCode) {
            try {
                // The picked image goes into a new temp file named with the current millis; the
                // cast assumes the pair's second element is that File.
                val file = PhotoPicker.loadPickedImage(
                    data,
                    this,
                    createTempImageFile(),
                    "user_report_image" + System.currentTimeMillis()
                ).second as File
                // Loading the preview again can apply the new photo's EXIF position and time.
                if (file.exists()) {
                    viewModel.imageFile = file
                    loadPhotoPreview()
                }
            } catch (e: IOException) {
                // The error dialog cannot be cancelled and closes only through its OK button.
                MaterialAlertDialogBuilder(requireContext()).apply {
                    setTitle(R.string.error)
                    setMessage(R.string.error_picking_image)
                    setPositiveButton(R.string.action_ok) { dialog, button ->
                        dismissDialog(dialog, button)
                    }
                    setCancelable(false)
                }.show()
                e.printStackTrace()
            }
        }
    }

    /**
     * DateValidatorPointBackward.now() disables future days, and the picker opens on the day
     * already stored.
     */
    private fun showDatePicker() {
        val calendar = viewModel.time
        val constraintsBuilder = CalendarConstraints.Builder()
            .setValidator(DateValidatorPointBackward.now())
            .build()

        val builder = MaterialDatePicker.Builder.datePicker()
            .setCalendarConstraints(constraintsBuilder)
            .setSelection(calendar.timeInMillis)

        val picker = builder.build()
        picker.addOnPositiveButtonClickListener { selection ->
            applyDateSelection(selection)
        }
        picker.show(parentFragmentManager, "datepicker")
    }

    /**
     * Keeps the hour and minute of the stored time, so only the day changes; the future-time check
     * happens in setSelectedDateTime.
     */
    private fun applyDateSelection(selection: Long) {
        val selectedDateTime = Calendar.getInstance()
        selectedDateTime.timeInMillis = selection
        selectedDateTime[Calendar.HOUR_OF_DAY] = viewModel.time[Calendar.HOUR_OF_DAY]
        selectedDateTime[Calendar.MINUTE] = viewModel.time[Calendar.MINUTE]
        setSelectedDateTime(selectedDateTime)
    }

    /**
     * Opens a 24-hour picker preset to the stored hour and minute.
     */
    private fun showTimePicker() {
        val calendar = viewModel.time
        val builder = MaterialTimePicker.Builder()
            .setTimeFormat(TimeFormat.CLOCK_24H)
            .setHour(calendar[Calendar.HOUR_OF_DAY])
            .setMinute(calendar[Calendar.MINUTE])
        val picker = builder.build()
        picker.addOnPositiveButtonClickListener { view ->
            applyTimeSelection(
                picker,
                view
            )
        }
        picker.show(parentFragmentManager, "timepicker")
    }

    /**
     * Copies the stored date and replaces only hour and minute; seconds and milliseconds of the
     * old value are kept.
     */
    private fun applyTimeSelection(picker: MaterialTimePicker, view: View) {
        val hour = picker.hour
        val minute = picker.minute
        val activeViews: MutableList<Int> = ArrayList()
        activeViews.add(Calendar.HOUR_OF_DAY)
        activeViews.add(Calendar.MINUTE)
        val calendar = viewModel.time
        val selectedDateTime = Calendar.getInstance()
        selectedDateTime.setTimeInMillis(calendar.getTimeInMillis())
        selectedDateTime[Calendar.HOUR_OF_DAY] = hour
        selectedDateTime[Calendar.MINUTE] = minute
        setSelectedDateTime(selectedDateTime)
    }

    /**
     * Wraps setThrottledClickListener with a 300 ms default window for repeated clicks.
     */
    private fun Button.bindDebouncedClick(
        debounceDuration: Long = 300L,
        onClick: Function1<View, Unit>,
    ) {
        setThrottledClickListener(debounceDuration, onClick)
    }

    /**
     * The month name follows the default locale because no locale is passed to the format.
     */
    private fun updateDateText() {
        val calendar = viewModel.time
        val format = SimpleDateFormat("dd. MMM yyyy")
        binding!!.also {
            it.errorText.text = format.format(calendar.time)
        }
    }

    /**
     * Records the fetched location as CURRENT_POSITION and redraws, which now goes to the branch
     * that shows the current-location label.
     */
    private fun handleLocation(currentLocation: Location) {
        val lat = currentLocation.latitude
        val lon = currentLocation.longitude
        viewModel.setPosition(requireContext(), lat, lon, CrowdsourcingPositionSource.CURRENT_POSITION)
        onPositionSourceChanged()
    }

    /**
     * Accepts only moments strictly before now, e.g. choosing a time ten minutes ahead today shows
     * the toast and leaves the view model unchanged. An accepted value is marked MANUAL, so a
     * later photo's EXIF time no longer replaces it.
     */
    private fun setSelectedDateTime(selectedDateTime: Calendar) {
        if (selectedDateTime.before(Calendar.getInstance())) {
            viewModel.time = selectedDateTime
            updateTimeText()
            updateDateText()
            viewModel.timeStampSource = CrowdsourcingTimeStampSource.MANUAL
            return
        }
        val toast = Toast.makeText(requireContext(), R.string.toast_wrong_entered_time_for_warning, Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * 24-hour "HH:mm" matches the clock format of the time picker.
     */
    private fun updateTimeText() {
        val calendar = viewModel.time
        val format = SimpleDateFormat("HH:mm")
        binding!!.also {
            it.counterText.text = format.format(calendar.time)
        }
    }

    companion object {
        /**
         * The canonical class name serves as the log tag for this fragment.
         */
        @JvmField
        val TAG = UserReportPublishFragment2::class.java.canonicalName

        @JvmStatic
        fun newInstance() = UserReportPublishFragment2()
    }
}
