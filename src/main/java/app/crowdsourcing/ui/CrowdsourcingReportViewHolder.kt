/*
 * Binds a report item into a row: category, place title, formatted timestamp and a photo view
 * whose clicks are forwarded. When the report has no place, the name is resolved on a background
 * thread and posted back to the main thread. The result is applied only if the holder still shows
 * that same report.
 */
package app.crowdsourcing.ui

import androidx.core.os.HandlerCompat
import kotlinx.coroutines.CoroutineScope
import U5.ReportItem
import app.ui.binding.CrowdsourcingReportBinding
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung
import de.weldaro.ixvilin.util.DateFormatter
import de.weldaro.ixvilin.util.LocaleProvider
import de.weldaro.ixvilin.util.LocationNameResolver
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import java.time.format.DateTimeFormatter
import java.util.concurrent.Executors

class CrowdsourcingReportViewHolder(
    private val binding: CrowdsourcingReportBinding,
    private val coroutineScope: CoroutineScope
) : RecyclerView.ViewHolder(binding.root) {

    private var cachedPlace: String? = null
    /**
     * Holds the report last passed to bindPlace. Pending lookups compare against it by identity,
     * so a recycled holder drops results meant for an earlier report.
     */
    private var boundReport: CrowdsourcingMeldung? = null
    private val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("E. dd. MMMM yyyy, hh:mm")

    private companion object {
        // This executor lives in the companion object, so every holder shares one thread. Place
        // lookups run one at a time, in the order they were submitted.
        val placeExecutor = Executors.newSingleThreadExecutor()
    }

    private fun bindPlace(report: CrowdsourcingMeldung) {
        boundReport = report
        // If the place is null, the title is not cleared here. It keeps its earlier text until the
        // lookup posts.
        if (report.place != null) {
            binding.titleView.setText(report.place)
            return
        }
        // Resolve the place name off the main thread, then show it on the main thread
        placeExecutor.execute {
            val context = binding.root.context
            val place = LocationNameResolver.getAddress(context, report.lat, report.lon)
            HandlerCompat.createAsync(Looper.getMainLooper()).post {
                // Identity rather than equality: an equal but different report bound later still
                // discards this result.
                if (boundReport === report) binding.titleView.setText(place)
            }
        }
    }

    fun bind(item: ReportItem, onPhotoClickedListener: Function2<String?, String?, Unit>) {
        cachedPlace = null
        item.report.let { report ->
            binding.reportTypeView.setReport(report.category, report.auspraegung)
            bindPlace(report)
            binding.descriptionView.setText(
                DateFormatter.getInstance().formatWeekdayDayMonthTime(
                    report.timestamp,
                    LocaleProvider.getLocale(binding.root.context)
                )
            )
            binding.photoView.bindReport(report, coroutineScope, true)
            // The photo view supplies the report id and photo file name, which are passed on
            // unchanged.
            binding.photoView.setOnImageClickListener { reportId, photoFileName ->
                onPhotoClickedListener(reportId, photoFileName)
            }
        }
    }
}
