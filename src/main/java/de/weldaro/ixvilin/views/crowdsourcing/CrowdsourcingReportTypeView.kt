/*
 * Shows a report category as two stacked images with an oval outline. The first image is a
 * severity background, and the second is the type's icon. setReport derives the severity from the
 * attribute name and chooses the icon by type and attribute. It tints the icon white or clears the
 * tint. The badge views reach the two images through the exposed properties.
 */
package de.weldaro.ixvilin.views.crowdsourcing

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.binding.DualImageBinding
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.controller.userreport.UserReportType
import de.weldaro.ixvilin.controller.userreport.UserReportTypeAttribute
import de.weldaro.ixvilin.util.CrowdsourcingSorting
import de.weldaro.ixvilin.views.OvalOutlineProvider

class CrowdsourcingReportTypeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttrs) {
	private val binding = DualImageBinding.inflate(LayoutInflater.from(context), this)

	init {
		if (isInEditMode) {
			setReport("BEWOELKUNG", "BEWOELKUNG_BEDECKT")
		}

		// Gives the view an oval outline shape.
		setOutlineProvider(OvalOutlineProvider())
	}

	fun setReport(category: String, attribute: String?) {
		// A null attribute counts as severity 0. A name that is not an enum constant makes valueOf
		// throw IllegalArgumentException, and so does an unknown category below.
		val severity = attribute?.let { UserReportTypeAttribute.valueOf(it).severity } ?: 0

		binding.firstImage.setImageResource(CrowdsourcingSorting.severityIconRes(severity))

		val type = UserReportType.valueOf(category)
		// Uses the attribute-specific map icon when there is an attribute, and the type's default
		// icon otherwise.
		val icon = attribute?.let { type.getMapIcon(it) } ?: type.iconResource
		binding.secondImage.setImageResource(icon)

		// For example, a non-zero severity on any type but BEWOELKUNG gets a white icon. A null
		// attribute gives severity 0, so the tint is cleared.
		if (severity != 0 && type != UserReportType.BEWOELKUNG) {
			setForegroundTint(R.color.crowdsourcing_white)
		} else {
			// Clearing the tint matters because the view may be reused after an earlier call set
			// one.
			binding.secondImage.imageTintList = null
		}
	}

	fun setForegroundTint(@ColorRes color: Int) {
		ContextCompat.getColor(context, color).let {
			binding.secondImage.imageTintList = ColorStateList.valueOf(it)
		}
	}

	/**
	 * Exposed so badge views can change alpha and drawables without seeing the binding.
	 */
	val backgroundImageView: ImageView
		get() = binding.firstImage
	val foregroundImageView: ImageView
		get() = binding.secondImage
}
