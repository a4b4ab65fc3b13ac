/*
 * Shows user reports with photos in a grid, backed by an activity-scoped UserReportViewModel.
 * Every resume shows the loading view and asks the view model for the overview, and every pause
 * cancels that load. Reports arrive through the filteredReports LiveData and errors through the
 * error LiveData, both observed with the view lifecycle. Adapter callbacks forward likes to the
 * view model, open a zoomable viewer for an image, or select a report and switch the parent tab
 * fragment to the map tab.
 */
package app.userreport.history

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.loader.CachedFileLoader
import app.userreport.photos.UserReportPhotoAdapter
import app.userreport.ui.UserReportViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.ZoomableImageViewerActivity
import de.weldaro.ixvilin.controller.userreport.photos.filter.PhotoFilterBottomSheetFragment
import de.weldaro.ixvilin.controller.userreport.tabs.UserReportTab
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung
import de.weldaro.ixvilin.util.InfoTexteUtil
import de.weldaro.ixvilin.views.FloatingErrorView
import de.weldaro.ixvilin.views.FloatingLoadingView

class UserReportPhotosFragment : BaseFragment(), UserReportPhotoAdapter.Listener {
    /**
     * activityViewModels returns one instance for the whole activity, so selectReport changes
     * state that other fragments of the activity can observe.
     */
    private val viewModel: UserReportViewModel by activityViewModels()
    /**
     * These views are assigned in onViewCreated; showLoading, which onResume calls, depends on
     * them being set.
     */
    private lateinit var loadingView: FloatingLoadingView
    private lateinit var errorView: FloatingErrorView
    private lateinit var photosList: RecyclerView
    private lateinit var filterButton: FloatingActionButton
    private lateinit var adapter: UserReportPhotoAdapter

    companion object {
        private val TAG = UserReportPhotosFragment::class.java.canonicalName

        fun newInstance(): UserReportPhotosFragment {
            return UserReportPhotosFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_report_photos, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume: each resume starts a load through showLoading, and each pause
        // cancels it.
        viewModel.cancelLoad()
    }

    override fun onResume() {
        super.onResume()
        showLoading()
    }

    override fun onReportClick(report: CrowdsourcingMeldung) {
        viewModel.selectReport(report)
        // Precondition: this fragment must be a child of UserReportTabFragment, otherwise the cast
        // throws ClassCastException.
        val parent = parentFragment as UserReportTabFragment
        parent.selectTab(UserReportTab.MAP)
    }

    override fun onImageClick(imagePath: String?, remoteImageUrl: String?) {
        val intent = Intent(
            context,
            ZoomableImageViewerActivity::class.java
        )
        // Either extra may be null; both are passed as given, and the viewer works out which
        // source to show.
        intent.putExtra("EXTRA_LOCAL_IMAGE_PATH", imagePath)
        intent.putExtra("EXTRA_REMOTE_IMAGE_URL", remoteImageUrl)
        startActivity(intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()

        // UI-Initialisierung
        loadingView = view.findViewById(R.id.crowdsourcing_fullscreen_progress)
        errorView = view.findViewById(R.id.crowdsourcing_fullscreen_error)
        errorView.setRetryCallback { retry() }

        photosList = view.findViewById(R.id.grid_photos)
        // Coroutines the adapter launches in this scope are cancelled when the view is destroyed,
        // not when the fragment is.
        adapter = UserReportPhotoAdapter(viewLifecycleOwner.lifecycleScope, this)
        photosList.adapter = adapter

        filterButton = view.findViewById(R.id.filter_photos)
        filterButton.setOnClickListener { onFilterClick(it) }

        // Filtered Observer
        viewModel.filteredReports.observe(viewLifecycleOwner, Observer<List<CrowdsourcingMeldung>> { reports ->
            handleReports(reports!!)
        })

        // Error Observer
        viewModel.error.observe(viewLifecycleOwner) { error ->
            handleError(error)
        }
    }

    private fun setupToolbar() {
        // Returns without changes when there is no map fragment or it has no toolbar.
        val mapFragment = mapFragment ?: return
        val toolbar = mapFragment.mapToolbar ?: return
        toolbar.setTitle(R.string.meldung_list_header)
        toolbar.setSubtitle(R.string.meldung_filter_title)
        toolbar.postPathMenu(
            InfoTexteUtil.getAssetPath(InfoTexteUtil.InfoTextName.WETTER_MELDUNGEN_FOTO, requireContext()),
            false
        )
    }

    fun handleReports(reports: List<CrowdsourcingMeldung>) {
        displayReports(reports)
    }

    fun handleError(exception: Exception?) {
        // Null values are ignored; a non-null error is shown and the view model is then asked to
        // clear it.
        exception?.let {
            showError(it)
            viewModel.clearError()
        }
    }

    private fun displayReports(reportsWithPhotos: List<CrowdsourcingMeldung>) {
        loadingView.hide()
        adapter.setReports(reportsWithPhotos)

        // Nach oben scrollen, wenn sich die Meldungen geändert haben
        if (viewModel.reportsChanged) {
            // post runs the scroll after the current message, once the adapter has received the
            // new list.
            photosList.post { scrollToTop() }
            viewModel.reportsChanged = false
        }
    }

    fun scrollToTop() {
        photosList.scrollToPosition(0)
    }

    fun retry() {
        // Takes the same path as onResume: show loading, hide the error, and start a new load.
        showLoading()
    }

    fun onFilterClick(view: View) {
        openFilter()
    }

    private fun showLoading() {
        loadingView.show()
        errorView.hide()
        viewModel.loadOverview()
    }

    private fun showError(exception: Exception) {
        // On a cache miss the function returns here, so the loading view stays up and the error
        // view stays hidden.
        if (exception is CachedFileLoader.CacheMissException) {
            return
        }
        loadingView.hide()
        errorView.show()
    }

    private fun openFilter() {
        val fragment = PhotoFilterBottomSheetFragment.newInstance()
        fragment.show(parentFragmentManager, PhotoFilterBottomSheetFragment.TAG)
    }

    override fun onLikeClick(reportId: Long, isLiked: Boolean) {
        viewModel.likePhoto(reportId, isLiked);
    }
}
