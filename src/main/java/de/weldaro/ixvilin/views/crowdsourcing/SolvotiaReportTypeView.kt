/*
 * Shows a Solvotia report as two stacked images with an oval outline. The first is a background
 * chosen by punctuality, and the second is the stage icon for the category. Badge views reach both
 * images through the exposed properties, and can tint the icon through setForegroundTint.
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
import app.ui.binding.ImagePairBinding
import de.weldaro.ixvilin.controller.solvotia.SolvotiaPunctuality
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportStage
import de.weldaro.ixvilin.views.OvalOutlineProvider

class SolvotiaReportTypeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttrs) {
	private val binding = ImagePairBinding.inflate(LayoutInflater.from(context), this)

	init {
		if (isInEditMode) {
			setReport("AUSTRIEB", "ON_TIME")
		}

		setOutlineProvider(OvalOutlineProvider())
	}

	fun setReport(category: String, punctualityString: String?) {
		// A null value falls back to UNKNOWN, but a name that is not a constant makes valueOf
		// throw.
		val punctuality = punctualityString?.let { SolvotiaPunctuality.valueOf(it) } ?: SolvotiaPunctuality.UNKNOWN

		binding.firstImage.setImageResource(punctuality.backgroundRes)

		// When the category maps to no stage, the second image keeps its previous drawable.
		SolvotiaReportStage.fromCategory(category)?.let { stage ->
			binding.secondImage.setImageResource(stage.iconResource)
		}
	}

	/**
	 * Resolves the colour resource and tints only the icon image.
	 */
	fun setForegroundTint(@ColorRes color: Int) {
		ContextCompat.getColor(context, color).let {
			binding.secondImage.imageTintList = ColorStateList.valueOf(it)
		}
	}

	/**
	 * These properties expose the background and icon images.
	 */
	val backgroundImageView: ImageView
		get() = binding.firstImage
	val foregroundImageView: ImageView
		get() = binding.secondImage
}
