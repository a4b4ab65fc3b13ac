/*
 * Screen for editing the favourite weather stations as a reorderable list ending in an add button.
 * The view model's favorites flow drives the adapter; row callbacks delete or move stations or
 * open the station search, whose picked station id arrives back as a fragment result and is added
 * as a favourite. Each new favourites list is also published as this fragment's own result, and
 * the home screen's badges are refreshed. View-bound objects live only between onCreateView and
 * onDestroyView.
 */
package app.measurements.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.extensions.collectWhenStarted
import app.list.touch.DragStarter
import app.list.touch.ItemMoveCallback
import app.measurements.ui.MeasurementStationSearchFragment
import app.ui.binding.ListScreenBinding2
import de.weldaro.ixvilin.HomescreenFragment
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.FadeTransitionMarker
import de.weldaro.ixvilin.db.MetadataManager
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.shared.map.WeatherStation

class MeasurementStationEditFragment : BaseFragment(), DragStarter, FadeTransitionMarker {

    /**
     * binding, adapter and itemTouchHelper are nulled in onDestroyView so the fragment keeps no
     * views after they are gone; the non-null assertions below hold only while the view exists.
     */
    private var binding: ListScreenBinding2? = null
    private var adapter: StationEditAdapter? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    private val viewModel: MeasurementStationEditViewModel by viewModels { viewModelFactory(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Registered in onCreate, once per fragment instance rather than once per view, under the
        // same key the search fragment is created with below.
        setFragmentResultListener(SEARCH_RESULT_REQUEST_KEY) { key, bundle ->
            handleFragmentResultBridge(this, key, bundle)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ListScreenBinding2.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        adapter = null
        itemTouchHelper = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding!!) {
            setupToolbar(toolbar)
            toolbar.setTitle(R.string.measurements_edit_title)

            // The callback object closes over viewModel, so row actions change the stored
            // favourites and the list redraws only through the favorites collection below.
            val adapter = StationEditAdapter(this@MeasurementStationEditFragment, object : StationCallback {
                override fun onStationSelected(station: WeatherStation) {
                    viewModel.deleteWeatherStation(station)
                }

                override fun onItemMoved(fromPos: Int, toPos: Int) {
                    viewModel.moveWeatherStation(fromPos, toPos)
                }

                override fun onAddClicked() {
                    pushFragment(
                        MeasurementStationSearchFragment.newInstance(SEARCH_RESULT_REQUEST_KEY),
                        MeasurementStationSearchFragment.getCanonicalName()
                    )
                }
            })
            this@MeasurementStationEditFragment.adapter = adapter
            recyclerView.adapter = adapter

            // ItemMoveCallback receives the adapter, which implements ItemMoveListener; drags that
            // rows start through startDrag reach this helper.
            val itemTouchHelper = ItemTouchHelper(ItemMoveCallback(adapter))
            this@MeasurementStationEditFragment.itemTouchHelper = itemTouchHelper
            itemTouchHelper.attachToRecyclerView(recyclerView)

            // AddButtonItem is appended after the stations, so the add button is always the last
            // row.
            viewLifecycleOwner.collectWhenStarted(viewModel.favorites) { list ->
                this@MeasurementStationEditFragment.adapter?.updateItems(
                    list.map { station ->
                        StationAdapter.StationItem(station)
                    } + StationAdapter.AddButtonItem
                )
                
                // Sends favorites.value, the view model's current value, rather than the collected
                // list, under fragmentResultRequestKey and fragmentResultKey.
                this@MeasurementStationEditFragment.setFragmentResult(fragmentResultRequestKey,
                    bundleOf(fragmentResultKey to viewModel.favorites.value))
                
                // The home screen is looked up by tag in the parent manager; when it is absent the
                // refresh is skipped.
                val fragment = getParentFragmentManager().findFragmentByTag(HomescreenFragment.TAG) as HomescreenFragment?
                fragment?.refreshBadges()
            }
        }
    }

    /**
     * After onDestroyView the helper is null and this call does nothing.
     */
    override fun startDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper?.startDrag(viewHolder)
    }

    companion object {
        val canonicalName: String = MeasurementStationEditFragment::class.java.canonicalName!!

        /**
         * Prefixing with the class's canonical name keeps these keys apart from other fragments'
         * result keys.
         */
        val SEARCH_RESULT_REQUEST_KEY: String = canonicalName +
                ".SEARCH_RESULT_REQUEST_KEY"
        val fragmentResultRequestKey: String = canonicalName +
                ".FRAGMENT_RESULT_REQUEST_KEY"
        val fragmentResultKey: String = canonicalName +
                ".FRAGMENT_RESULT_KEY"

        fun newInstance(): MeasurementStationEditFragment = MeasurementStationEditFragment()

        /**
         * Builds the factory from the MetadataManager database and the StorageManager instance,
         * both taken from the fragment's context.
         */
        @JvmStatic
        fun viewModelFactory(fragment: MeasurementStationEditFragment): MeasurementStationEditViewModel.Factory =
            with(MetadataManager.getInstance(fragment.requireContext()).db) {
                MeasurementStationEditViewModel.Factory(this, StorageManager.getInstance(fragment.requireContext()))
            }

        /** The station id the search hands back is added to the favourite stations. */
        @JvmStatic
        fun handleFragmentResultBridge(fragment: MeasurementStationEditFragment, key: String, bundle: Bundle): Unit? =
            bundle.getString("FRAGMENT_RESULT_KEY")?.let { stationId ->
                fragment.viewModel.addFavorite(stationId)
            }
    }
}
