/*
 * Keeps its own copy of the report list, diffs each new list against it and binds one card per
 * position. A card shows the stored place name when there is one. Otherwise it looks the address
 * up on a background thread shared by every adapter instance, posts the result to the main thread
 * and applies it only if the card is still bound to that report. Card, image and like clicks go
 * unchanged to the Listener, so the adapter handles none itself.
 */
package app.userreport.photos

import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.HandlerCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.extensions.isSameMeldung
import app.ui.binding.PhotoReportTypeCardBinding
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung
import de.weldaro.ixvilin.util.DateFormatter
import de.weldaro.ixvilin.util.LocationNameResolver
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.Executors

/**
 * The photo grid of the user weather reports (UserReportPhotosFragment): one card per report with
 * its photo, weather type, place and time; the phenology counterpart is CrowdsourcingAdapter.
 * Updated through DiffUtil, reports matched by meldungId.
 */
class UserReportPhotoAdapter(
    private val lifecycleScope: CoroutineScope,
    private val listener: Listener,
) : RecyclerView.Adapter<UserReportPhotoAdapter.PhotoViewHolder>() {

    /**
     * Receives every click from the cards; the adapter does nothing else with them.
     */
    interface Listener {
        fun onReportClick(report: CrowdsourcingMeldung)
        fun onImageClick(imagePath: String?, remoteImageUrl: String?)
        fun onLikeClick(reportId: Long, isLiked: Boolean)
    }

    /**
     * Replaced as a whole in setReports; read by binding and by the posted place check.
     */
    private val reports = mutableListOf<CrowdsourcingMeldung>()

    private companion object {
        // One thread for all instances, so address lookups run one at a time in submission order,
        // off the main thread.
        val placeExecutor = Executors.newSingleThreadExecutor()
    }

    fun setReports(newReports: List<CrowdsourcingMeldung>) {
        // The diff runs on the calling thread and must finish before the list is replaced, because
        // its callbacks read the old list by position.
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = reports.size
            override fun getNewListSize() = newReports.size
            // Identity is the meldungId, so a report whose contents changed is rebound in place
            // rather than removed and inserted.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                reports[oldItemPosition].meldungId == newReports[newItemPosition].meldungId
            // A false result here makes DiffUtil rebind that card.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                reports[oldItemPosition].isSameMeldung(newReports[newItemPosition])
        })
        // The list is swapped before dispatching, so getItemCount and binding already match the
        // notifications the diff sends.
        reports.clear()
        reports.addAll(newReports)
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount() = reports.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PhotoViewHolder(PhotoReportTypeCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) = holder.bind(reports[position])

    inner class PhotoViewHolder(private val binding: PhotoReportTypeCardBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(report: CrowdsourcingMeldung) {
            binding.reportTypeView.setReport(report.category, report.auspraegung)
            binding.textView.text = DateFormatter.getInstance().formatRelativeDate(report.timestamp, itemView.context)
            val place = report.place
            if (place != null) {
                binding.titleView.text = place
            } else {
                // Clearing first keeps a recycled card from showing the previous report's place
                // while the lookup runs.
                binding.titleView.text = null
                // the place is looked up off the main thread and shown if the card still shows this report
                placeExecutor.execute {
                    // A null name leaves the title empty.
                    val name = LocationNameResolver.getAddress(itemView.context, report.lat, report.lon)
                    // The check and the text update run on the main thread, where
                    // bindingAdapterPosition and reports are read.
                    HandlerCompat.createAsync(Looper.getMainLooper()).post {
                        // NO_POSITION covers a removed card, and getOrNull covers a list that
                        // shrank past the old position.
                        if (name != null && bindingAdapterPosition != RecyclerView.NO_POSITION
                            && reports.getOrNull(bindingAdapterPosition)?.meldungId == report.meldungId) {
                            binding.titleView.text = name
                        }
                    }
                }
            }
            binding.photoView.bindReport(report, lifecycleScope)
            // Listeners are set anew on every bind, so a recycled card forwards the data of its
            // current report.
            binding.photoView.setOnImageClickListener { imagePath, remoteImageUrl -> listener.onImageClick(imagePath, remoteImageUrl) }
            binding.photoView.setOnLikeButtonClickListener { reportId, isLiked -> listener.onLikeClick(reportId, isLiked) }
            // The lambda captures this bind's report, not a position.
            binding.constraintLayout.setOnClickListener { listener.onReportClick(report) }
        }
    }
}
