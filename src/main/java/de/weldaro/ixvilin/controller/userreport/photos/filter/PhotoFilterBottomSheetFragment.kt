/*
 * Bottom sheet that lets the user pick photo categories and a sort order, writing both into the
 * activity-scoped UserReportViewModel. Category views are rebuilt whenever categorySummaries
 * emits, and each view's toggle goes to setCategorySelected. The radio group's listener maps the
 * checked option to a sort order. Distance sorting is committed only after the permission check
 * and a location lookup succeed; otherwise the previous option is re-checked with
 * ignoreCheckChanges set, so the listener does not react to that rollback.
 */
package de.weldaro.ixvilin.controller.userreport.photos.filter

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.ui.binding.RadioFilterBinding
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.views.crowdsourcing.CrowdsourcingPhotoFilterTypeView
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import app.location2.LocationService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.permission.LocationPermissionHelper
import failure.LoadException
import app.extensions.getCurrentLocationDebug
import reportsummary.CategorySummary as UserReportPhotoTypeInfo
import app.userreport.ui.UserReportViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PhotoFilterBottomSheetFragment : BottomSheetDialogFragment() {

	companion object {

		/**
		 * canonicalName may be null, hence the nullable tag used for logging.
		 */
		val TAG: String? = PhotoFilterBottomSheetFragment::class.java.canonicalName

		fun newInstance() = PhotoFilterBottomSheetFragment()

	}

	/**
	 * Non-null only between onCreateView and onDestroyView; every binding!! below assumes it runs
	 * inside that window.
	 */
	private var binding: RadioFilterBinding? = null
	private val viewModel: UserReportViewModel by activityViewModels()
	/**
	 * Pending location lookup for a distance selection; cancelled on each new selection so an
	 * older lookup cannot commit or roll back after a newer choice.
	 */
	private var sortJob: Job? = null
	/**
	 * True only around programmatic check() calls, so the listener set in observeSortOrder returns
	 * early instead of treating a rollback as a user choice.
	 */
	private var ignoreCheckChanges = false

	/**
	 * Lazy because requireContext() throws until the fragment is attached.
	 */
	private val photoStore by lazy {
		LocationService.getInstance(requireContext())
	}

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View {
		binding = RadioFilterBinding.inflate(inflater, container, false)
		return binding!!.rootView
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Dropped so the fragment holds no views after they are destroyed.
		binding = null
	}

	override fun onViewCreated(
			view: View,
			savedInstanceState: Bundle?
	) {
		super.onViewCreated(view, savedInstanceState)
		binding!!.also {
			it.closeButton.setOnClickListener { dismiss() }
			observeSortOrder()

			// Each emission replaces all category views with ones built from the new list.
			viewModel.categorySummaries.observe(viewLifecycleOwner) { typeInfos ->
				populateTypeViews(typeInfos!!)
			}
		}

	}

	/**
	 * Populates type views for provides type infos.
	 */
	private fun populateTypeViews(_typeInfos: List<UserReportPhotoTypeInfo>) {
		// Cleanup previously added views
		binding!!.flow.referencedIds.forEach { id ->
			binding!!.rootView.findViewById<View?>(id)
					?.also { view ->
						binding!!.rootView.removeView(view)
					}
		}
		// Read once per rebuild; e.g. with filteredTypes {A} and summaries for A and B, only A's
		// view starts selected.
		val selectedTypes = viewModel.filteredTypes.value ?: emptySet()
		val typeInfos = _typeInfos
		val flow = binding!!.flow
		val viewIds = typeInfos.map { typeInfo ->
			val id = View.generateViewId()
			val typeView =
					CrowdsourcingPhotoFilterTypeView(binding!!.rootView.context)
							.apply {
								this.id = id
								setTypeInfo(typeInfo)
								if (selectedTypes.contains(typeInfo.type)) {
									setSelectionState(true)
								}
								setOnSelectionChangeListener { selected ->
									viewModel.setCategorySelected(typeInfo.type, selected)
								}
							}

			binding!!.rootView.addView(typeView)
			return@map id
		}.toIntArray()

		// The next call's cleanup relies on this array to remove these views.
		flow.referencedIds = viewIds
	}

	private fun onSortOrderSelectionChanged(
			previousSortOrder: UserReportPhotoSortOrder,
			sortOrder: UserReportPhotoSortOrder
	) {
		// Cancelled before branching, so any earlier distance lookup is abandoned whichever order
		// is chosen.
		sortJob?.cancel()
		if (sortOrder == UserReportPhotoSortOrder.DISTANCE) {
			// Distance sorting requires both foreground and background location permission.
			if (LocationPermissionHelper.hasForegroundPermission(requireContext()) &&
					LocationPermissionHelper.hasBackgroundPermission(requireContext())
			) {
				sortJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
					try {
						// Its result is unused; the order is committed only if this returns
						// without LoadException.
						photoStore.getCurrentLocationDebug(
								LocationPermissionHelper.requiredAccuracy()
						)
						viewModel.setSortOrder(sortOrder)
					} catch (e: LoadException) {
						Log.e(TAG, e.message, e)
						binding!!.also {
							ignoreCheckChanges = true
							it.filterGroup.check(
									when (previousSortOrder) {
										UserReportPhotoSortOrder.TIME -> it.optionThree.id
										UserReportPhotoSortOrder.LIKES -> it.optionTwo.id
										else -> it.optionOne.id
									}
							)
							ignoreCheckChanges = false
						}
					}
				}
				// Skips the direct setSortOrder at the end; the coroutine commits instead.
				return
			} else {
				// E.g. previous LIKES and the user taps optionOne: optionTwo is re-checked
				// silently and sortOrder stays LIKES.
				showErrorDialog()
				// Restore the previous selection without triggering the change listener
				when (previousSortOrder) {
					UserReportPhotoSortOrder.TIME -> {
						binding!!.also {
							val filterId = it.optionThree.id
							this.ignoreCheckChanges = true
							it.filterGroup.check(filterId)
							this.ignoreCheckChanges = false
						}
					}
					UserReportPhotoSortOrder.LIKES -> {
						binding!!.also {
							val filterId = it.optionTwo.id
							this.ignoreCheckChanges = true
							it.filterGroup.check(filterId)
							this.ignoreCheckChanges = false
						}
					}
					UserReportPhotoSortOrder.DISTANCE -> {
						binding!!.also {
							val filterId = it.optionOne.id
							this.ignoreCheckChanges = true
							it.filterGroup.check(filterId)
							this.ignoreCheckChanges = false
						}
					}
				}
				return
			}
		}
		viewModel.setSortOrder(sortOrder)
	}

	private fun observeSortOrder() {
		// The initial option is checked before the listener is attached, so restoring state does
		// not call onSortOrderSelectionChanged.
		when (viewModel.sortOrder.value ?: UserReportPhotoSortOrder.DEFAULT) {
			UserReportPhotoSortOrder.TIME -> binding!!.optionThree.isChecked = true
			UserReportPhotoSortOrder.DISTANCE -> binding!!.optionOne.isChecked = true
			UserReportPhotoSortOrder.LIKES -> binding!!.optionTwo.isChecked = true
		}

		// The footer follows the committed order, so a rolled-back tap never changes it.
		viewModel.sortOrder.observe(viewLifecycleOwner) { sortOrder ->
			binding!!.footerText.setText(sortOrder.infoId)
		}
		binding!!.filterGroup.setOnCheckedChangeListener { _, checkedId ->
			if (ignoreCheckChanges) {
				return@setOnCheckedChangeListener
			}
			// The previous order comes from the ViewModel because the group already shows the new
			// choice.
			onSortOrderSelectionChanged(
					viewModel.sortOrder.value ?: UserReportPhotoSortOrder.DEFAULT,
					when (checkedId) {
						// optionOne maps to DISTANCE, optionThree to TIME, and any other id to
						// LIKES.
						binding!!.optionOne.id -> UserReportPhotoSortOrder.DISTANCE
						binding!!.optionThree.id -> UserReportPhotoSortOrder.TIME
						else -> UserReportPhotoSortOrder.LIKES
					}
			)
		}
	}

	/**
	 * The OK button only dismisses the dialog; the selection has already been reverted by the
	 * caller.
	 */
	private fun showErrorDialog() {
		DialogBuilder(requireContext())
				.setMessage(R.string.error_no_permission)
				.setPositiveButton(
						R.string.ok
				) { dialogInterface, _ ->
					dialogInterface.dismiss()
				}
				.show()
	}

}
