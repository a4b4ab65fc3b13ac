/*
 * Shows a Solvotia achievement as a badge: the count text, a rank icon, and a nested report-type
 * image pair shown with no punctuality value. A positive count highlights the badge with bold
 * white text, a green gradient background and a light-green icon tint. A count of zero or less
 * shows normal dark text, a light background and a white tint.
 */
package de.weldaro.ixvilin.views.crowdsourcing

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.binding.SolvotiaReportTypeBinding
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.controller.userreport.history.CrowdsourcingHistoryRank
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingNutzermeldungenAchievement

class SolvotiaBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttrs) {
	private val binding = SolvotiaReportTypeBinding.inflate(LayoutInflater.from(context), this)

	init {
		if (isInEditMode) {
			setBadge(CrowdsourcingNutzermeldungenAchievement("AUFGANG", "LAERCHE_BLATTENTFALTUNG", 0, CrowdsourcingHistoryRank.NONE.identifier))
		}
	}

	fun setBadge(achievement: CrowdsourcingNutzermeldungenAchievement) {
		binding.textView.text = achievement.totalMeldungen.toString()
		CrowdsourcingHistoryRank.fromIdentifier(achievement.badge)
			.let { binding.imageView.setImageResource(it.iconId) }
		// The nested view gets only the category, with no punctuality value.
		binding.reportTypeView.setReport(achievement.category, null)

		if (achievement.totalMeldungen > 0) {
			ContextCompat.getColor(binding.textView.context, R.color.crowdsourcing_white)
				.let { binding.textView.setTextColor(it) }
			// This style overload derives a bold face from the current one.
			binding.textView.setTypeface(binding.textView.typeface, Typeface.BOLD)
			// This runs after setReport, so it replaces the background that setReport just chose.
			binding.reportTypeView.backgroundImageView.setImageResource(R.drawable.background_circle_gradient_green_light)
			binding.reportTypeView.setForegroundTint(R.color.crowdsourcing_light_green)
		} else {
			ContextCompat.getColor(binding.textView.context, R.color.darkText)
				.let { binding.textView.setTextColor(it) }
			// Typeface.create with NORMAL is used because setTypeface(face, NORMAL) would keep a
			// face that is already bold from an earlier call.
			binding.textView.setTypeface(Typeface.create(binding.textView.typeface, Typeface.NORMAL))
			binding.reportTypeView.backgroundImageView.setImageResource(R.drawable.background_solvotia_light)
			binding.reportTypeView.setForegroundTint(R.color.crowdsourcing_white)
		}
	}
}
