/*
 * Lets the user search places and returns the tapped one through ResultListener. Each text change
 * goes to search, which runs searchDatabase as a task on a single-thread executor. Non-empty text
 * runs the autocompletion query on that thread. Empty text starts a coroutine that looks up the
 * current location and loads nearby places. Both paths end in updateEmptyState on the main thread,
 * which sets the header and then diffs the result into SearchResultAdapter. The executor lives
 * from onCreateView or onResume until onPause, and currentText carries the last query across that
 * gap.
 */
package app.obrato

import kotlinx.coroutines.Dispatchers
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.extensions.getCurrentLocationDebug as getCurrentLocation
import app.location2.LocationService
import app.ui.binding.SearchScreenBinding
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.FadeTransitionMarker
import de.weldaro.ixvilin.db.MetadataManager
import de.weldaro.ixvilin.shared.map.MetadataDatabase
import de.weldaro.ixvilin.shared.map.PushgroupOrt
import de.weldaro.ixvilin.util.KeyboardUtil
import failure.LoadException
import app.push.url.iconResourceFor
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.permission.LocationPermissionHelper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class SammelalarmierungSearchPlacesFragment : BaseFragment(), FadeTransitionMarker {
    /**
     * Coroutine for the location-based search; each searchDatabase call cancels it before starting
     * anew.
     */
    private var searchJob: kotlinx.coroutines.Job? = null
    private var _binding: SearchScreenBinding? = null
    private val binding get() = _binding!!

    /**
     * Resolved on first read, which happens in searchDatabase when the search text is empty.
     */
    @Suppress("UNCHECKED_CAST")
    private val viewModel by (lazy(ValueSupplier(this)) as Lazy<LocationService>)

    /**
     * Holds one thread, so queries run one after another; null between onPause and onResume.
     */
    private var searchExecutor: ExecutorService? = null
    /**
     * The last task submitted, so the next search can cancel it if it has not started.
     */
    private var searchFuture: Future<*>? = null

    /**
     * Last text passed to search, searched again on each onResume.
     */
    private var currentText: String = ""

    /**
     * While null, taps on results do nothing.
     */
    private var resultListener: ResultListener? = null

    fun setResultListener(resultListener: ResultListener) {
        this.resultListener = resultListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = SearchScreenBinding.inflate(inflater, container, false)

        setupToolbar(binding.toolbar)
        binding.list.layoutManager = LinearLayoutManager(getContext())
        // Clearing the field fires the TextWatcher, which searches with empty text and shows
        // nearby places.
        binding.clearButton.setOnClickListener { onClearClick(binding, it) }

        val clickListener = SearchResultClickListener(binding, this)
        binding.list.adapter = SearchResultAdapter(clickListener)

        binding.searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                search(s.toString())
            }
        })

        // The executor must exist before this first search, or search would only store the text;
        // onResume then searches again and its cancel(false) drops this task only if it has not
        // started.
        searchExecutor = Executors.newFixedThreadPool(1)
        search(currentText)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The binding is cleared with the view, so binding must not be read after onDestroyView.
        _binding = null
    }

    override fun onPause() {
        super.onPause()

        (requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(binding.root.windowToken, 0)

        // Shutting down interrupts a running query and drops queued ones; search does nothing
        // until onResume creates a new executor.
        searchExecutor?.shutdownNow()
        searchExecutor = null
    }

    override fun onResume() {
        super.onResume()

        // Null only after onPause; on first start onCreateView has already created the executor.
        if (searchExecutor == null)
            searchExecutor = Executors.newFixedThreadPool(1)

        // Each time onResume runs, focus moves to the search field, the keyboard opens and the last text
        // is searched again.
        binding.searchField.requestFocus()
        KeyboardUtil.showKeyboard(binding.searchField)

        search(currentText)
    }

    private fun setClearButtonVisible(visible: Boolean) {
        binding.clearButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun updateAdapter(result: ArrayList<PushgroupOrt>) {
        val layoutManager = binding.list.layoutManager
        // Scroll position is saved before the list changes and restored afterwards, so the diff
        // update does not move the visible rows.
        val state = layoutManager?.onSaveInstanceState()
        val adapter = binding.list.adapter as SearchResultAdapter?
        adapter?.submitList(result)
        binding.list.layoutManager?.onRestoreInstanceState(state)
    }

    private fun search(text: String) {
        currentText = text
        // Text typed while no executor exists is only remembered in currentText; onResume creates a new
        // executor and runs the search for it.
        if (searchExecutor == null) return
        // cancel(false) removes a queued task but lets one already running finish and post its
        // results.
        searchFuture?.cancel(false)
        setClearButtonVisible(text.isNotEmpty())
        // searchDatabase runs on the executor thread, not the main thread.
        searchFuture = searchExecutor?.submit(Runnable { searchDatabase(this, text) })
    }

    private fun postResults(text: String, result: ArrayList<PushgroupOrt>) {
        // Reads the binding once on the calling thread; the posted runnable uses this copy, not
        // the property.
        val binding = binding

        // post moves the UI update onto the main thread.
        binding.list.post { updateEmptyState(result, binding, text, this) }
    }


    interface ResultListener {
        fun onResult(ort: PushgroupOrt)
    }

    /**
     * Keeps its own copy of the items; submitList is the only method that changes it.
     */
    private class SearchResultAdapter(private val itemClickListener: ItemClickListener) : RecyclerView.Adapter<SearchResultAdapter.ResultViewHolder>() {
        private val items = mutableListOf<PushgroupOrt>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_search_result, parent, false)
            return ResultViewHolder(v, itemClickListener)
        }

        override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
            bindItem(holder, position)
        }

        override fun onBindViewHolder(
            holder: ResultViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            bindItem(holder, position)
            super.onBindViewHolder(holder, position, payloads)
        }

        private fun bindItem(holder: ResultViewHolder, position: Int) {
            // The icon comes from the iconResourceFor extension on the place.
            holder.getImageView().setImageResource(items[position].iconResourceFor())
            holder.getTitleView().text = items[position].name
            holder.getSubtitleView().text = items[position].subtitle
        }

        fun submitList(newList: List<PushgroupOrt>) {
            // calculate the diff first and apply the changes to the RecyclerView
            val diffResult = DiffUtil.calculateDiff(SearchResultDiffCallback(items, newList))
            // clear the old items and set the new items
            items.clear()
            items.addAll(newList)
            // apply the changes
            diffResult.dispatchUpdatesTo(this)
        }

        fun getItems(): List<PushgroupOrt> {
            // Returns the adapter's own list, so its contents change with the next submitList.
            return items
        }

        override fun getItemCount(): Int {
            return items.size
        }

        class ResultViewHolder(itemView: View, private val clickListener: ItemClickListener) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
            private val imageView: ImageView
            private val titleView: TextView
            private val subtitleView: TextView

            init {
                itemView.setOnClickListener(this)

                imageView = itemView.findViewById(R.id.alarm_location_img)
                titleView = itemView.findViewById(R.id.alarm_location_title)
                subtitleView = itemView.findViewById(R.id.alarm_location_subtitle)
            }

            fun getImageView(): ImageView {
                return imageView
            }

            fun getTitleView(): TextView {
                return titleView
            }

            fun getSubtitleView(): TextView {
                return subtitleView
            }

            override fun onClick(v: View) {
                // bindingAdapterPosition is -1 when the holder is not bound; the click listener
                // rejects that.
                clickListener.onItemClick(v, bindingAdapterPosition)
            }

        }


    }

    fun interface ItemClickListener {
        fun onItemClick(v: View?, position: Int)
    }

    class SearchResultClickListener(private val binding: SearchScreenBinding, private val fragment: SammelalarmierungSearchPlacesFragment) : ItemClickListener {
        override fun onItemClick(v: View?, position: Int) {
            val adapter = binding.list.adapter as SearchResultAdapter?
            if (adapter != null && position >= 0 && position < adapter.getItems().size) {
                adapter.getItems()[position]?.let { ort ->
                    fragment.resultListener?.onResult(ort)
                }
            }
        }
    }

    companion object {
        val TAG = SammelalarmierungSearchPlacesFragment::class.java.canonicalName

        fun newInstance(): SammelalarmierungSearchPlacesFragment {
            return SammelalarmierungSearchPlacesFragment()
        }

        @JvmStatic
        fun createViewModelStatic(fragment: SammelalarmierungSearchPlacesFragment): LocationService =
            LocationService.getInstance(fragment.requireContext())

        @JvmStatic fun searchDatabase(fragment: SammelalarmierungSearchPlacesFragment, text: String) {
            // Runs on the executor thread.
            val dm: MetadataDatabase = MetadataManager.getInstance(fragment.getContext()).getDB()

            // A cancelled job stops at its next suspension point, such as withContext, so an older
            // location lookup does not post results after a newer search.
            if (fragment.searchJob != null)
                fragment.searchJob?.cancel()

            if (text.isEmpty()) {
                // without search text, show the places near the current location
                val scope = fragment.viewLifecycleOwner.lifecycleScope
                // Launched in the view's lifecycle scope, so the job is cancelled when the view is
                // destroyed; viewLifecycleOwner throws if no view exists.
                fragment.searchJob = scope.launch(Dispatchers.Default) {

                    try {
                        // A LoadException from the location lookup or the query is only logged,
                        // and the list keeps its previous contents.
                        val location = fragment.viewModel.getCurrentLocation(LocationPermissionHelper.requiredAccuracy())
                        val result = dm.getNearbySammelfavoriten(
                            location.latitude.toFloat(), location.longitude.toFloat()
                        )
                        // Switches to the main thread, and postResults then posts the update to
                        // the list once more.
                        withContext(Dispatchers.Main) {
                            fragment.postResults(text, result)
                        }
                    } catch (e: LoadException) {
                        Log.e(TAG, e.message, e)
                    }
                }
            } else {
                // The query runs on the executor thread; only the display step is posted.
                val result = dm.getSammelfavoritAutocompletion(text)
                fragment.postResults(text, result)
            }
        }

        @JvmStatic fun onClearClick(binding: SearchScreenBinding, v: View) {
            // Fires afterTextChanged, so search("") runs and loads nearby places.
            binding.searchField.setText("")
        }

        @JvmStatic fun updateEmptyState(
            result: ArrayList<PushgroupOrt>,
            binding: SearchScreenBinding,
            text: String?,
            fragment: SammelalarmierungSearchPlacesFragment
        ) {
            // Example: text "ab" with 0 results shows the no-results title, text "" with 3 results
            // shows the nearby title, and text "ab" with 3 results hides the header container.
            if (result.size == 0) {
                binding.titleView.setText(R.string.search_results_none)
                binding.container.visibility = View.VISIBLE

            } else if (text == null || text.isEmpty()) {
                binding.titleView.setText(R.string.search_results_nearby)
                binding.container.visibility = View.VISIBLE
            } else {
                binding.container.visibility = View.GONE
            }

            // The adapter is updated in all three cases, so an empty result also clears the list.
            fragment.updateAdapter(result)
        }
    }
}
