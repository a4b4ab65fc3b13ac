/*
 * Displays a list of history items in a RecyclerView and switches between loading, error and list
 * states as the view model emits them. onViewCreated sets up the toolbar, the views and the
 * adapter. It then starts collecting the view model's items and asks for a refresh. Each emitted
 * state is drawn onto the two floating views and the adapter. Image taps from the adapter open a
 * local file in a zoomable viewer, and taps without a local path do nothing.
 */
package app.userreport.history

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import de.weldaro.ixvilin.MapFragment
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.ZoomableImageViewerActivity
import de.weldaro.ixvilin.controller.userreport.history.UserReportHistoryViewModel
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.util.InfoTexteUtil
import de.weldaro.ixvilin.views.FloatingErrorView
import de.weldaro.ixvilin.views.FloatingLoadingView
import de.weldaro.ixvilin.views.ToolbarView
import app.extensions.collectWhenStarted
import U5.HistoryItem
import app.loader.CachedFileLoader
import app.userreport.history2.HistoryAdapter
import app.userreport.history2.HistorySpacingDecoration
import de.weldaro.ixvilin.state.ViewState

/**
 * Shows the history of the user's weather reports.
 */
class UserReportHistoryFragment : BaseFragment() {

    private lateinit var loadingView: FloatingLoadingView
    private lateinit var errorView: FloatingErrorView
    private lateinit var historyList: RecyclerView
    private lateinit var adapter: HistoryAdapter

    private lateinit var storageManager: StorageManager

    /**
     * Scoped to this fragment through viewModels(), so the same instance and its items are reused
     * across configuration changes.
     */
    private val viewModel: UserReportHistoryViewModel by viewModels()

    companion object {
        private val CLASS_NAME = UserReportHistoryFragment::class.java.canonicalName

        fun newInstance(): UserReportHistoryFragment {
            return UserReportHistoryFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        storageManager = StorageManager.getInstance(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_warnings_crowdsourcing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateToolbar()

        loadingView = view.findViewById(R.id.warnings_loading)
        errorView = view.findViewById(R.id.loading_error)
        // Retry only calls refresh again, and the result arrives through the same items collection
        // set up below.
        errorView.setRetryCallback { viewModel.refresh() }

        historyList = view.findViewById(R.id.crowdsourcing_list)
        // The adapter gets the view lifecycle scope, so coroutines it launches there are cancelled
        // when the view is destroyed.
        adapter = HistoryAdapter(::handleImageClick, viewLifecycleOwner.lifecycleScope)
        historyList.adapter = adapter
        historyList.addItemDecoration(HistorySpacingDecoration(adapter))

        // Every state emitted by items is handed to renderViewState.
        viewLifecycleOwner.collectWhenStarted(viewModel.items) { state ->
            renderViewState(state)
        }
        viewModel.refresh()
    }

    private fun renderViewState(state: ViewState<List<HistoryItem>?>) {
        when (state) {
            is ViewState.Loading -> {
                loadingView.show()
                errorView.hide()
            }

            is ViewState.Success -> {
                loadingView.hide()
                errorView.hide()
                // A null list is treated as empty, so Success(null) clears the adapter instead of
                // failing.
                adapter.setItems(state.data.orEmpty())
            }

            is ViewState.Error -> {
                // Cache misses are not shown as errors.
                if (state.exception is CachedFileLoader.CacheMissException) {
                    return
                }
                loadingView.hide()
                errorView.show()
            }
        }
    }

    private fun updateToolbar() {
        val mapFragment = getMapFragment()
        // If there is no map fragment or it has no toolbar, the title, subtitle and menu are
        // simply not set.
        if (mapFragment != null) {
            val toolbar: ToolbarView? = mapFragment.mapToolbar
            if (toolbar != null) {
                toolbar.setTitle(R.string.crowdsourcing_title)
                toolbar.setSubtitle(R.string.crowdsourcing_subtitle)

                toolbar.postPathMenu(
                    InfoTexteUtil.getAssetPath(
                        InfoTexteUtil.InfoTextName.WETTER_MELDUNGEN_SAISON,
                        requireContext()
                    ), false
                )
            }
        }
    }

    /**
     * Passed to the adapter as a function reference. imageUrl is never read, so only a non-null
     * local path leads anywhere.
     */
    fun handleImageClick(imagePath: String?, imageUrl: String?) {
        if (imagePath != null) {
            openLocalImage(imagePath)
        }
    }

    private fun openLocalImage(imagePath: String) {
        val intent =
            Intent(context, ZoomableImageViewerActivity::class.java).apply {
                // The viewer receives the path as a plain string extra under this key.
                putExtra("EXTRA_LOCAL_IMAGE_PATH", imagePath)
            }
        startActivity(intent)
    }
}
