/*
 * Shows a compact filter chip with a start icon, a count label and an end icon that toggles
 * selection when tapped. The two setTypeInfo overloads fill the chip from either a photo-filter
 * category summary or a history stage count. They differ in end-icon colour, icon padding and icon
 * tint. The selected flag lives in one field. setSelectionState writes it, mirrors it onto both
 * icons and reports it to the listener. SavedState carries the flag across instance-state save and
 * restore.
 */
package de.weldaro.ixvilin.views.crowdsourcing

import android.content.Context
import android.content.res.ColorStateList
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.customview.view.AbsSavedState
import app.ui.binding.TextWithIconsBinding
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.controller.userreport.UserReportType
import de.weldaro.ixvilin.controller.userreport.UserReportTypeAttribute
import de.weldaro.ixvilin.util.CrowdsourcingSorting
import stats.StageCount as HistoryTypeInfo
import reportsummary.CategorySummary as PhotoFilterTypeInfo

class CrowdsourcingPhotoFilterTypeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttrs) {
	/**
	 * Public, so callers can reach the inflated child views directly.
	 */
	val binding = TextWithIconsBinding.inflate(LayoutInflater.from(context), this)

	/**
	 * Read by toggleSelection and written to the saved state, so it must always match the icons'
	 * isSelected.
	 */
	private var selected = false
	/**
	 * Defaults to a no-op, so invoke needs no null check before a listener is registered.
	 */
	private var selectionListener: (Boolean) -> Unit = {}

	init {
		if (isInEditMode) {
			setTypeInfo(PhotoFilterTypeInfo(UserReportType.WIND, UserReportTypeAttribute.WIND_STARK, 10))
		}

		// Only the end icon reacts to taps, and a tap flips the current flag.
		binding.endIcon.setOnClickListener {
			toggleSelection()
		}
	}

	/**
	 * Unwraps this view's own SavedState and hands the parent state on to super. Only the field is
	 * restored here; the icons' isSelected and the listener are left untouched.
	 */
	override fun onRestoreInstanceState(state: Parcelable?) {
		if (state is SavedState) {
			super.onRestoreInstanceState(state.superState)

			selected = state.selected
		} else {
			super.onRestoreInstanceState(state)
		}
	}

	/**
	 * When super returns null, no SavedState is made and the flag is not saved.
	 */
	override fun onSaveInstanceState(): Parcelable? {
		return super.onSaveInstanceState()?.let {
			SavedState(it).apply {
				selected = this@CrowdsourcingPhotoFilterTypeView.selected
			}
		}
	}

	fun setOnSelectionChangeListener(listener: (Boolean) -> Unit) {
		selectionListener = listener
	}

	/**
	 * The listener fires on every call, even when the value is unchanged, and for calls from code
	 * as well as taps.
	 */
	fun setSelectionState(selection: Boolean) {
		selected = selection
		binding.endIcon.isSelected = selection
		binding.startIcon.isSelected = selection

		selectionListener.invoke(selection)
	}

	/**
	 * The end-icon tint comes from the attribute's severity, mapped to a colour resource and then
	 * resolved to a colour.
	 */
	fun setTypeInfo(typeInfo: PhotoFilterTypeInfo) {
		CrowdsourcingSorting.severityLabelRes(typeInfo.attribute.severity)
			.let { ContextCompat.getColor(context, it) }
			.let { binding.endIcon.imageTintList = ColorStateList.valueOf(it) }

		val icon = typeInfo.type.getMapIcon(typeInfo.attribute.name)
		(6 * resources.displayMetrics.density).toInt().let { binding.startIcon.setPadding(it, it, it, it) }
		binding.startIcon.setImageResource(icon)
		binding.startIcon.imageTintList = ContextCompat.getColorStateList(context, R.color.iconview_foreground)

		binding.labelText.text = typeInfo.count.toString()
	}

	/**
	 * A history stage gives its own colour resource and icon, with no severity lookup.
	 */
	fun setTypeInfo(typeInfo: HistoryTypeInfo) {
		ContextCompat.getColor(context, typeInfo.color.colorRes)
			.let { binding.endIcon.imageTintList = ColorStateList.valueOf(it) }

		val icon = typeInfo.icon.iconResource
		(2 * resources.displayMetrics.density).toInt().let { binding.startIcon.setPadding(it, it, it, it) }
		binding.startIcon.setImageResource(icon)
		binding.startIcon.imageTintList = ContextCompat.getColorStateList(context, R.color.iconview_focused_foreground)

		binding.labelText.text = typeInfo.count.toString()
	}

	/**
	 * Goes through setSelectionState, so the icons and the listener update along with the flag.
	 */
	private fun View.toggleSelection() {
		setSelectionState(!selected)
	}

	/**
	 * Stores the flag as an int: 1 for true, 0 for false.
	 */
	private class SavedState : AbsSavedState {
		var selected: Boolean = false

		constructor(superState: Parcelable) : super(superState)

		constructor(parcel: Parcel, loader: ClassLoader?) : super(parcel, loader) {
			// Reads the flag after super has read the parent state, in the same order
			// writeToParcel writes them.
			selected = parcel.readInt() == 1
		}

		override fun writeToParcel(out: Parcel, flags: Int) {
			super.writeToParcel(out, flags)
			out.writeInt(if (selected) 1 else 0)
		}

		companion object {
			@JvmField
			val CREATOR = object : Parcelable.ClassLoaderCreator<SavedState> {
				override fun createFromParcel(parcel: Parcel, loader: ClassLoader): SavedState {
					return SavedState(parcel, loader)
				}

				override fun createFromParcel(parcel: Parcel): SavedState {
					return SavedState(parcel, null)
				}

				override fun newArray(size: Int): Array<SavedState?> {
					return arrayOfNulls(size)
				}
			}
		}
	}
}
