/*
 * Lists crowdsourced reports with photos from a view model shared with the activity, and shows a
 * loading or an error overlay around its requests. Each resume starts loading the overview and
 * each pause cancels that request. Results arrive through LiveData observers set up in
 * onViewCreated, which fill the adapter, refresh the toolbar subtitle or show the error. Clicks
 * from the adapter select a report and switch the parent to its map tab, open a full-screen image
 * viewer, or forward a like to the view model.
 */
package app.milezo.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.loader.Loader.CacheMissException
import app.crowdsourcing.CrowdsourcingAdapter
import com.google.android.material.floatingactionbutton.FloatingActionButton
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.ZoomableImageViewerActivity
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportViewModel
import de.weldaro.ixvilin.controller.solvotia.photos.filter.SolvotiaPhotoFilterBottomSheetFragment
import de.weldaro.ixvilin.controller.userreport.tabs.UserReportTab
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung
import de.weldaro.ixvilin.util.InfoTexteUtil
import de.weldaro.ixvilin.views.FloatingErrorView
import de.weldaro.ixvilin.views.FloatingLoadingView
import java.time.Duration

/**
 * Liste aller Phänologiemeldungen, welche ein Foto besitzen.
 */
class MilezoPhotosFragment : BaseFragment(), CrowdsourcingAdapter.ReportClickListener {

    companion object Factory {
        private val TAG: String? = MilezoPhotosFragment::class.java.canonicalName

        fun create() = MilezoPhotosFragment()
    }

    private val viewModel: SolvotiaReportViewModel by activityViewModels()

    private lateinit var loadingView: FloatingLoadingView
    private lateinit var errorView: FloatingErrorView
    private lateinit var photosList: RecyclerView
    private lateinit var filterButton: FloatingActionButton
    private lateinit var adapter: CrowdsourcingAdapter

    /**
     * Leaves the toolbar untouched when there is no map fragment or no toolbar. The subtitle
     * depends on the window size of the latest overview: 168 hours gives 7 days and the
     * week-history text with 7, while 24 hours, or a missing overview counted as 0 hours, gives
     * the fixed phaeno_fotowoche1 subtitle.
     */
    private fun updateToolbar() {
        val mapFragment = mapFragment ?: return
        val toolbar = mapFragment.mapToolbar ?: return
        toolbar.setTitle(R.string.solvotia_meldung_fotodtite)

        val overview = viewModel.overview.value
        val hours = Duration.ofHours((overview?.windowsSizeHours ?: 0).toLong())
        val days = hours.toDays()
        when {
            days <= 1 -> toolbar.setSubtitle(R.string.phaeno_fotowoche1)
            else -> toolbar.setSubtitle(getString(R.string.phaeno_meldung_week_history, days))
        }

        toolbar.postPathMenu(
            InfoTexteUtil.getAssetPath(InfoTexteUtil.InfoTextName.PFLANZEN_MELDUNGEN_FOTO, requireContext()),
            false
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.solvotia_report_photo, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Stops the pending overview request while the fragment is paused; onResume starts a new
        // one.
        viewModel.cancelOverviewRequest()
    }

    override fun onResume() {
        super.onResume()
        showLoadedState()
    }

    /**
     * Shows the loading overlay before the request, so it covers the list until showReports or
     * showError hides it; the error view's retry action also calls this.
     */
    fun showLoadedState() {
        loadingView.show()
        errorView.hide()
        viewModel.loadOverview()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the views below are bound, which works because updateToolbar touches only
        // the toolbar and the view model, not these lateinit fields.
        updateToolbar()
        loadingView = view.findViewById(R.id.loading_view)
        errorView = view.findViewById(R.id.error_view)

        errorView.setRetryCallback { showLoadedState() }
        photosList = view.findViewById(R.id.reports_photos_list)
        adapter = CrowdsourcingAdapter(viewLifecycleOwner.lifecycleScope, this)
        photosList.adapter = adapter

        filterButton = view.findViewById(R.id.filter_button)
        filterButton.setOnClickListener { openFilter() }

        viewModel.meldungenResult.observe(viewLifecycleOwner) { reports ->
            showReports(reports)
        }
        viewModel.overview.observe(viewLifecycleOwner) { updateToolbar() }
        // Clearing the error after handling it stops a later observer, such as one on a recreated
        // view, from receiving the same error again.
        viewModel.error.observe(viewLifecycleOwner) { error ->
            if (error != null) {
                showError(error)
                viewModel.clearError()
            }
        }
    }

    fun showError(e: Exception) {
        // A cache miss is skipped here, so neither overlay changes for it.
        if (e is CacheMissException) {
            return
        }

        loadingView.hide()
        errorView.show()
    }

    fun showReports(reportsWithPhotos: List<CrowdsourcingMeldung>) {
        loadingView.hide()
        adapter.submitReports(reportsWithPhotos)

        // The flag is reset first, so the jump to the top happens once per change; posting the
        // scroll lets the adapter handle the submitted list before it runs.
        if (viewModel.isChanged) {
            viewModel.isChanged = false
            photosList.post(::scrollToTop)
        }
    }

    fun scrollToTop() {
        photosList.scrollToPosition(0)
    }

    fun openFilter() {
        SolvotiaPhotoFilterBottomSheetFragment.newInstance()
            .show(parentFragmentManager, SolvotiaPhotoFilterBottomSheetFragment.TAG)
    }

    override fun onReportClick(report: CrowdsourcingMeldung) {
        viewModel.selectReport(report)
        (requireParentFragment() as PhaenologyMapFragment).selectTab(UserReportTab.MAP)
    }

    override fun onImageClick(imagePath: String?, remoteImageUrl: String?) {
        val intent = Intent(activity, ZoomableImageViewerActivity::class.java)
        intent.putExtra("EXTRA_LOCAL_IMAGE_PATH", imagePath)
        intent.putExtra("EXTRA_REMOTE_IMAGE_URL", remoteImageUrl)
        startActivity(intent)
    }

    override fun onLikeClick(reportId: Long, isLiked: Boolean) {
        viewModel.likePhoto(reportId, isLiked)
    }
}
