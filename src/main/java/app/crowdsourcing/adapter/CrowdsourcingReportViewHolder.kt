/*
 * Fills a photo report row from a report item with its type icon, plant title, relative date,
 * photo and place. The place is taken from the report when it has one. Otherwise the address is
 * looked up from latitude and longitude on a background thread and posted back to the main looper.
 * Because holders are recycled, boundReport records the last bound report, and a late lookup
 * result is applied only if the holder still shows that report.
 */
package app.crowdsourcing.adapter

import android.os.Looper
import androidx.core.os.HandlerCompat
import androidx.recyclerview.widget.RecyclerView
import de.weldaro.ixvilin.controller.solvotia.history.items.SolvotiaReportHistoryReportItem as ReportItem
import app.extensions.getPlantTitle
import app.ui.binding.PhotoReportBinding
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung
import de.weldaro.ixvilin.util.LocationNameResolver
import de.weldaro.ixvilin.util.DateFormatter
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope

/**
 * Displays a [CrowdsourcingMeldung] with its report type, summary, place, time and photo.
 */
class CrowdsourcingReportViewHolder(
    private val binding: PhotoReportBinding,
    private val coroutineScope: CoroutineScope
) : RecyclerView.ViewHolder(binding.root) {

    private var cachedAddress: String? = null
    private var boundReport: CrowdsourcingMeldung? = null

    private companion object {
        /**
         * Shared by every holder, so address lookups run one at a time in submission order.
         */
        val placeExecutor = Executors.newSingleThreadExecutor()
    }

    fun bind(item: ReportItem, onPhotoClickedListener: (String?, String?) -> Unit) {
        cachedAddress = null
        with(item.report) {
            binding.reportTypeView.setReport(category, punctuality)
            binding.reportTypeView.setForegroundTint(R.color.primaryInverse)
            setSummaryText(this)
            setPlaceText(this)

            binding.secondLabel.text = DateFormatter.getInstance().formatRelativeDate(timestamp, itemView.context)
            binding.photoView.bindReport(this, coroutineScope, true)
            binding.photoView.setOnImageClickListener { first, second -> onPhotoClickedListener(first, second) }
        }
    }

    private fun setSummaryText(report: CrowdsourcingMeldung) {
        val context = binding.root.context
        binding.thirdLabel.text = report.getPlantTitle(context, true)
    }

    private fun setPlaceText(report: CrowdsourcingMeldung) {
        boundReport = report
        report.place?.let {
            binding.firstLabel.text = it
            return
        }

        // No place stored: resolve it from the coordinates off the main thread.
        placeExecutor.execute {
            val context = binding.root.context
            val address = LocationNameResolver.getAddress(context, report.lat, report.lon)
            HandlerCompat.createAsync(Looper.getMainLooper()).post {
                // Compared by identity, so a result that arrives after the holder was rebound to
                // another report is dropped.
                if (boundReport === report) binding.firstLabel.text = address
            }
        }
    }

}
