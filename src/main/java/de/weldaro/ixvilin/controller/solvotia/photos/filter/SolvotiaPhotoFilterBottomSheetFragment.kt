/*
 * Shows a bottom sheet with radio buttons for the photo sort order and a rebuilt set of stage
 * filter views, both backed by the activity-scoped report view model. When the view is created,
 * the sheet checks the button for the current order, keeps the title text in step with the order,
 * and recreates the filter views from each stage count list. Any radio change goes through
 * changeSortOrder. Distance sorting needs a successful location lookup first; without permission,
 * it shows a help dialog and restores the previous button.
 */
package de.weldaro.ixvilin.controller.solvotia.photos.filter

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportViewModel
import de.weldaro.ixvilin.views.crowdsourcing.CrowdsourcingPhotoFilterTypeView
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.permission.LocationPermissionHelper
import failure.LoadException
import app.extensions.getCurrentLocationDebug
import app.location2.LocationService
import stats.StageCount as PhotoFilterTypeInfo
import app.ui.binding.RadioFilterBinding

class SolvotiaPhotoFilterBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Scoped to the hosting activity, so the sort order and stage selection stay in the view model
     * after this sheet closes.
     */
    private val viewModel: SolvotiaReportViewModel by activityViewModels()
    /**
     * Created on first use, because requireContext only works once the fragment is attached.
     */
    private val photoSheet: LocationService by lazy {
        LocationService.getInstance(requireContext())
    }

    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws outside that span.
     */
    private var binding: RadioFilterBinding? = null
    /**
     * Pending location lookup for distance sorting, cancelled before each new sort change.
     */
    private var sortOrderJob: Job? = null

    // Suppresses the checked-change handling while the selection is reset programmatically
    private var ignoreRadioChecks: Boolean = false

    private fun getBinding(): RadioFilterBinding = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RadioFilterBinding.inflate(inflater, container, false)
        return getBinding().rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not held after the view lifecycle ends.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding().closeButton.setOnClickListener { dismiss() }
        initSortOrderViews()
        // Each emission removes and recreates all stage filter views from the new counts.
        viewModel.stageCounts.observe(viewLifecycleOwner) { typeInfos ->
            populateTypeFilters(typeInfos!!)
        }
    }

    private fun initSortOrderViews() {
        getBinding().optionThree.text = getString(R.string.photo_sort_newest)
        // Checks the initial button before the listener is attached, so this does not call
        // changeSortOrder; a missing value falls back to DEFAULT.
        when (viewModel.sortOrder.value ?: SolvotiaReportPhotoSortOrder.DEFAULT) {
            SolvotiaReportPhotoSortOrder.DISTANCE -> getBinding().optionOne.isChecked = true
            SolvotiaReportPhotoSortOrder.LIKES -> getBinding().optionTwo.isChecked = true
            SolvotiaReportPhotoSortOrder.TIME -> getBinding().optionThree.isChecked = true
        }
        // The title depends on the order, so it is refreshed on every change, including the
        // current value LiveData delivers to a new observer.
        viewModel.sortOrder.observe(viewLifecycleOwner) { sortOrder ->
            updateInfoText(sortOrder!!)
        }
        getBinding().filterGroup.setOnCheckedChangeListener { _, checkedId ->
            if (ignoreRadioChecks) {
                return@setOnCheckedChangeListener
            }
            // The old order is passed along so it can be restored if distance sorting is refused;
            // any id other than options one and three maps to LIKES.
            changeSortOrder(
                viewModel.sortOrder.value ?: SolvotiaReportPhotoSortOrder.DEFAULT,
                when (checkedId) {
                    getBinding().optionOne.id -> SolvotiaReportPhotoSortOrder.DISTANCE
                    getBinding().optionThree.id -> SolvotiaReportPhotoSortOrder.TIME
                    else -> SolvotiaReportPhotoSortOrder.LIKES
                }
            )
        }
    }

    private fun changeSortOrder(previousSortOrder: SolvotiaReportPhotoSortOrder,
                                newSortOrder: SolvotiaReportPhotoSortOrder) {
        // Cancelled first, so an earlier distance lookup that finishes late cannot overwrite this
        // newer choice.
        sortOrderJob?.cancel()
        if (newSortOrder == SolvotiaReportPhotoSortOrder.DISTANCE) {
            if (LocationPermissionHelper.hasLocationPermission(requireContext()) && LocationPermissionHelper.isLocationEnabled(
                    requireContext()
                )
            ) {
                // Runs off the main thread and is tied to the view lifecycle, so closing the sheet
                // cancels the lookup.
                sortOrderJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    try {
                        // Only success matters here: a LoadException skips setSortOrder and leaves
                        // the previous order in the view model.
                        photoSheet.getCurrentLocationDebug(LocationPermissionHelper.requiredAccuracy())

                        viewModel.setSortOrder(newSortOrder)
                    } catch (e: LoadException) {
                        Log.e(TAG, e.message, e)
                    }
                }
            } else {
                // Without permission or enabled location, the order is not applied and the radio
                // group goes back to the previous order.
                showSortHelpDialog()
                // check fires the listener, so the flag makes it ignore the revert instead of
                // calling changeSortOrder again.
                ignoreRadioChecks = true
                getBinding().filterGroup.check(
                    when (previousSortOrder) {
                        SolvotiaReportPhotoSortOrder.DISTANCE -> getBinding().optionOne.id
                        SolvotiaReportPhotoSortOrder.LIKES -> getBinding().optionTwo.id
                        SolvotiaReportPhotoSortOrder.TIME -> getBinding().optionThree.id
                    }
                )
                ignoreRadioChecks = false
            }
        } else {
            viewModel.setSortOrder(newSortOrder)
        }
    }

    private fun showSortHelpDialog() {
        MaterialAlertDialogBuilder(requireContext()).setMessage(R.string.photo_sort_help).setPositiveButton(
            R.string.ok
        ) { dialogInterface, _ -> dialogInterface.dismiss() }.show()
    }

    private fun populateTypeFilters(typeInfos: List<PhotoFilterTypeInfo>) {
        // Removes the views added by the last rebuild; ids with no matching view are skipped.
        getBinding().flow.referencedIds.forEach { referencedId ->
            getBinding().rootView.findViewById<View>(referencedId)?.let { view ->
                getBinding().rootView.removeView(view)
            }
        }
        // Read once, so new views reflect the selection at rebuild time; a missing value means no
        // stage is selected.
        val currentSelectedStages = viewModel.selectedStages.value ?: emptySet()
        getBinding().flow.referencedIds = typeInfos.map { typeInfo ->
            val typeViewId = View.generateViewId()
            getBinding().rootView.addView(
                CrowdsourcingPhotoFilterTypeView(getBinding().rootView.context).apply {
                    id = typeViewId
                    setTypeInfo(typeInfo)
                    // Only selected stages are set; other views keep their default state.
                    if (currentSelectedStages.contains(typeInfo.stage)) {
                        setSelectionState(true)
                    }
                    // Each toggle is forwarded to the view model with the stage of this view.
                    setOnSelectionChangeListener { selected ->
                        viewModel.toggleStage(typeInfo.stage, selected)
                    }
                }
            )
            typeViewId
        }.toTypedArray().toIntArray()
    }

    private fun updateInfoText(newSortOrder: SolvotiaReportPhotoSortOrder) {
        // Uses the overview's window size in hours, or 0 if it is missing. For example, 72 hours
        // gives 3 days and the plural text, while 36 hours truncates to 1 day and the singular
        // text.
        val sizeHours = (viewModel.overview.value?.windowsSizeHours ?: 0).toLong()
        val sizeDays = Duration.ofHours(sizeHours).toDays()
        if (sizeDays <= 1) {
            getBinding().titleText.setText(newSortOrder.infoSingularId)
        } else {
            getBinding().titleText.text = getString(newSortOrder.infoPluralId, sizeDays)
        }
    }

    companion object {

        /**
         * Tag used when logging a failed location lookup.
         */
        val TAG = SolvotiaPhotoFilterBottomSheetFragment::class.java.canonicalName

        fun newInstance(): SolvotiaPhotoFilterBottomSheetFragment {
            return SolvotiaPhotoFilterBottomSheetFragment()
        }
    }
}
