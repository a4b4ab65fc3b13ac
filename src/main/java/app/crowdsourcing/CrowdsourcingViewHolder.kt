/*
 * Binds one photo report card. bind fills the title, relative timestamp, report type, plant title
 * and photo view, and routes image, like and card clicks through small private wrappers to the
 * adapter's ReportClickListener. When a report has no place name, the title is cleared and a
 * reverse address lookup runs on one background thread shared by all holders. Its result is posted
 * back to the main looper and shown only if pendingCoordinates still holds the same coordinates.
 * That field is the state shared between bind and the lookup, and it keeps a recycled holder from
 * showing another report's address.
 */
package app.crowdsourcing

import android.os.Looper
import android.view.View
import androidx.core.os.HandlerCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PhotoReportCardBinding
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung
import de.weldaro.ixvilin.util.LocationNameResolver
import de.weldaro.ixvilin.util.DateFormatter
import app.extensions.getPlantTitle
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.Executors

/**
 * A single thread shared by every holder, so address lookups run one after another in submission
 * order rather than in parallel.
 */
private val addressExecutor = Executors.newSingleThreadExecutor()

/**
 * ViewHolder for a single photo report card.
 */
class CrowdsourcingViewHolder(
    private val binding: PhotoReportCardBinding,
    private val lifecycleScope: CoroutineScope,
    private val clickListener: CrowdsourcingAdapter.ReportClickListener
) : RecyclerView.ViewHolder(binding.root) {

    // Coordinates whose address is still awaited, or null when the bound report carried its own
    // place name; only bind and the main-looper callback touch it.
    private var pendingCoordinates: Pair<Double, Double>? = null

    fun bind(report: CrowdsourcingMeldung) {
        bindLocation(report.place, report.lat, report.lon)
        bindTimestamp(report.timestamp)

        binding.reportTypeView.setReport(report.category, report.punctuality)
        binding.reportTypeView.setForegroundTint(R.color.text_primary_dark)
        binding.secondTextView.text = report.getPlantTitle(binding.root.context, includeCustomStage = true)

        // Setup photo view and its callbacks
        binding.photoView.bindReport(report, lifecycleScope)
        binding.photoView.setOnImageClickListener { imagePath, remoteImageUrl ->
            handleImageClick(imagePath, remoteImageUrl)
        }
        binding.photoView.setOnLikeButtonClickListener { reportId, isLiked ->
            handleLikeToggle(reportId, isLiked)
        }

        // Handle click on the whole card
        binding.constraintLayout.setOnClickListener { view ->
            handleReportClick(report, view)
        }
    }

    private fun bindLocation(locationName: String?, latitude: Double, longitude: Double) {
        if (locationName != null) {
            pendingCoordinates = null
            binding.titleView.text = locationName
            return
        }
        // Cleared first so a recycled holder does not keep showing the previous report's title
        // while its lookup is pending.
        binding.titleView.text = ""
        pendingCoordinates = latitude to longitude

        // Without a place name, resolve the address in the background
        addressExecutor.execute {
            launchAddressLookup(latitude, longitude)
        }
    }

    private fun bindTimestamp(timestamp: Long) {
        binding.firstTextView.text = DateFormatter.getInstance()
            .formatRelativeDate(timestamp, itemView.context)
    }

    fun launchAddressLookup(latitude: Double, longitude: Double) = lookupAddress(latitude, longitude)

    private fun lookupAddress(latitude: Double, longitude: Double){
        LocationNameResolver.getAddress(
            binding.root.context,
            latitude,
            longitude
        ).also {
            // Post address lookup result to the main thread.
            HandlerCompat.createAsync(Looper.getMainLooper()).post {
                // Pair equality compares both Doubles; if the holder was rebound in the meantime
                // to a named place (null) or to other coordinates, the stale result is dropped,
                // and a null address leaves the title empty.
                if (pendingCoordinates == (latitude to longitude)) it?.let { name -> applyPlaceText(name) }
            }
        }
    }

    private fun applyPlaceText(locationName: String){
        setPlaceText(locationName)
    }

    private fun setPlaceText(locationName: String){
        binding.titleView.text = locationName
    }

    private fun handleImageClick(imagePath: String?, remoteImageUrl: String?){
        notifyImageClicked(imagePath, remoteImageUrl)
    }

    private fun handleLikeToggle(reportId: Long, isLiked: Boolean) {
        notifyLikeToggled(reportId, isLiked)
    }

    private fun handleReportClick(report: CrowdsourcingMeldung, view: View){
        notifyReportClicked(report, view)
    }

    private fun notifyImageClicked(imagePath: String?, remoteImageUrl: String?){
        clickListener.onImageClick(imagePath, remoteImageUrl)
    }

    private fun notifyLikeToggled(reportId: Long, isLiked: Boolean) {
        clickListener.onLikeClick(reportId, isLiked)

    }

    private fun notifyReportClicked(report: CrowdsourcingMeldung, view: View){
        clickListener.onReportClick(report)
    }
}
