/*
 * Shows one crowdsourcing achievement as a badge: the report count as text, a rank icon, and a
 * nested report-type image pair. setBadge fills all three parts, then picks one of two looks from
 * the count. A positive count gets dark text and fully opaque images. Zero gets light text,
 * semi-transparent images and a white foreground tint.
 */
package de.weldaro.ixvilin.views.crowdsourcing

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.controller.userreport.history.CrowdsourcingHistoryRank
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingNutzermeldungenAchievement
import app.ui.binding.CrowdsourcingReportTypeBinding

class CrowdsourcingBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttrs) {
	/**
	 * The two-argument inflate adds the inflated children directly to this layout.
	 */
	private val binding = CrowdsourcingReportTypeBinding.inflate(LayoutInflater.from(context), this)

	init {
		if (isInEditMode) {
			// The layout preview uses a zero count, so it shows the dimmed look.
			setBadge(CrowdsourcingNutzermeldungenAchievement("BEWOELKUNG", "BEWOELKUNG_LEICHT_BEWOELKT", 0, CrowdsourcingHistoryRank.NONE.identifier))
		}
	}

	fun setBadge(achievement: CrowdsourcingNutzermeldungenAchievement) {
		binding.textView.text = achievement.totalMeldungen.toString()
		CrowdsourcingHistoryRank.fromIdentifier(achievement.badge)
			.let { binding.imageView.setImageResource(it.iconId) }
		// The category and auspraegung are handed on unchanged, and the nested view picks both
		// images from them.
		binding.reportTypeView.setReport(achievement.category, achievement.auspraegung)

		// Any count of 0 or less takes the dimmed branch.
		if (achievement.totalMeldungen > 0) {
			ContextCompat.getColor(context, R.color.darkText)
				.let { binding.textView.setTextColor(it) }
			// Both alphas are reset to 1 because setBadge can run again on the same view after the
			// dimmed branch lowered them.
			binding.reportTypeView.backgroundImageView.alpha = 1f
			binding.reportTypeView.foregroundImageView.alpha = 1f
		} else {
			ContextCompat.getColor(context, R.color.lightText)
				.let { binding.textView.setTextColor(it) }
			binding.reportTypeView.backgroundImageView.alpha = 0.5f
			binding.reportTypeView.foregroundImageView.alpha = 0.75f

			// This runs after setReport, so the white tint replaces whatever tint setReport set on
			// the foreground image.
			binding.reportTypeView.setForegroundTint(R.color.crowdsourcing_white)
		}
	}
}
