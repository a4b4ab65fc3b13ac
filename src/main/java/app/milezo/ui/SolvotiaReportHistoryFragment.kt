/*
 * Shows the user's own reports as a list with separate loading and error views, driven by the
 * history flow of a fragment-scoped view model. onViewCreated wires the pieces in order: it sets
 * the toolbar, connects retry, builds the adapter and its sticky-header decoration, starts
 * collecting states, then requests a refresh. Each emitted state goes through renderViewState,
 * which toggles the two status views and hands successful data to the adapter. The view binding
 * lives only from onCreateView to onDestroyView, while storageManager is fetched once per fragment
 * instance in onCreate.
 */
package app.milezo.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import solvotia.history.view.PhaenologyHistoryAdapter as HistoryAdapter
import solvotia.history.view.StickyHeaderDecoration as HistoryItemDecoration
import app.extensions.collectWhenStarted
import app.loader.CachedFileLoader
import de.weldaro.ixvilin.controller.solvotia.history.items.HistoryItem
import de.weldaro.ixvilin.state.ViewState
import app.ui.binding.ListStateBinding
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.ZoomableImageViewerActivity
import de.weldaro.ixvilin.controller.solvotia.history.SolvotiaHistoryViewModel
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.util.InfoTexteUtil

class SolvotiaReportHistoryFragment : BaseFragment() {

    companion object {
        private val TAG = SolvotiaReportHistoryFragment::class.java.canonicalName

        fun newInstance() = SolvotiaReportHistoryFragment()
    }

    /**
     * Scoped to this fragment, so the same view model and its flow survive view recreation and
     * configuration changes.
     */
    private val viewModel: SolvotiaHistoryViewModel by viewModels()
    private var _binding: ListStateBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private lateinit var adapter: HistoryAdapter
    private lateinit var storageManager: StorageManager

    private fun openImageViewer(imagePath: String) {
        val intent = Intent(context, ZoomableImageViewerActivity::class.java)
        intent.putExtra("EXTRA_LOCAL_IMAGE_PATH", imagePath)
        startActivity(intent)
    }

    /**
     * Passed to the adapter as its image callback; when the first argument is null no viewer is
     * started.
     */
    fun onImagePathChanged(oldPath: String?, newPath: String?) {
        oldPath?.let { openImageViewer(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        storageManager = StorageManager.getInstance(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Not attached to the container here, because the fragment manager adds the returned root
        // view itself.
        _binding = ListStateBinding.inflate(inflater, container, false)
        return binding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment,
        // which can outlive its view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateToolbar()
        binding.errorView.setRetryCallback(this::retryLoad)
        val recyclerView = binding.recyclerView
        // The adapter gets the view lifecycle scope, so work it launches ends together with this
        // view.
        adapter = HistoryAdapter( this::onImagePathChanged, viewLifecycleOwner.lifecycleScope)
        recyclerView.adapter = adapter
        // The decoration is built from the adapter, so the adapter must exist before this line.
        val itemDecoration = HistoryItemDecoration(adapter)
        recyclerView.addItemDecoration(itemDecoration)
        // Collection is tied to the view lifecycle and runs only while it is at least started;
        // every emitted state is rendered.
        viewLifecycleOwner.collectWhenStarted(viewModel.historyFlow) {
            renderViewState(it)
        }
        // A load is requested on every view creation, including when the fragment comes back from
        // the back stack.
        viewModel.refresh()
    }

    fun retryLoad() {
        viewModel.refresh()
    }

    private fun renderViewState(viewState: ViewState<List<HistoryItem>?>) {
        with(binding) {
            when (viewState) {
                is ViewState.Loading -> {
                    loadingView.show()
                    errorView.hide()
                }

                is ViewState.Success -> {
                    loadingView.hide()
                    errorView.hide()
                    // A null list is shown as an empty list rather than being skipped.
                    adapter.updateItems(viewState.data.orEmpty())
                }

                is ViewState.Error -> {
                    // On a cache miss, the loading and error views keep whatever visibility they
                    // already had.
                    if (viewState.exception is CachedFileLoader.CacheMissException) {
                        // a cache miss leaves the current views unchanged
                    } else {
                        loadingView.hide()
                        errorView.show()
                    }
                }
            }
        }
    }

    private fun updateToolbar() {
        // When there is no map fragment or toolbar, the chain yields null and nothing is set.
        getMapFragment()?.mapToolbar?.apply {
            setTitle(R.string.phaeno_report_my_reports)
            setSubtitle(R.string.solvotia)
            setInfoText(InfoTexteUtil.getAssetPath(InfoTexteUtil.InfoTextName.PFLANZEN_MELDUNGEN_EIGENE, requireContext()), false)
        }
    }
}
