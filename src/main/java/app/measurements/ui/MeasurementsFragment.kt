/*
 * Hosts a Compose screen inside an inflated layout and connects it to a view model. The screen's
 * callbacks push the search, edit and detail fragments, and the result listeners registered in
 * onCreate pass their answers back into the view model. The search fragment is given
 * SEARCH_RESULT_REQUEST_KEY, so its result comes back to the matching listener here; the edit
 * fragment uses its own key. The screen reads the favourites and the overview response as state
 * collected from the view model's state flows.
 */
package app.measurements.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import app.measurements.edit.MeasurementStationEditFragment
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.db.MetadataManager
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.measurements.MeasurementStationOverviewScreen
import de.weldaro.ixvilin.shared.map.WeatherStation
import de.weldaro.ixvilin.views.ToolbarView
import t6.BackendServiceController
import theme.AppTheme

/**
 * Host of the measurement station overview (product MEASUREMENTS_STATION): the favourite weather
 * stations with their current measurements, loaded for the stored favourites; a long press offers
 * to remove a station.
 */
class MeasurementsFragment : BaseFragment() {

    /** Created on first access, after the fragment is attached (requireContext). */
    private val viewModel: MeasurementStationOverviewViewModel by viewModels {
        // The factory runs only when the fragment's view model store has no such view model yet,
        // so a configuration change reuses the existing instance instead of building a new one.
        MeasurementStationOverviewViewModel.Factory(
            backendServiceController = BackendServiceController.getInstance(requireContext()),
            metadataDatabase = MetadataManager.getInstance(requireContext()).getDB(),
            storageManager = StorageManager.getInstance(requireContext()),
        )
    }

    /**
     * The listeners are registered in onCreate so they are already in place when the search or
     * edit fragment sets its result; the result is delivered once this fragment is started again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The station chosen in the search is added to the favourite stations.
        setFragmentResultListener(SEARCH_RESULT_REQUEST_KEY) { _, bundle ->
            bundle.getString("FRAGMENT_RESULT_KEY")?.let(viewModel::addStation)
        }
        // The edit list hands back the stations left, in their new order.
        setFragmentResultListener(MeasurementStationEditFragment.fragmentResultRequestKey) { _, bundle ->
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            (bundle.getSerializable(MeasurementStationEditFragment.fragmentResultKey) as? List<WeatherStation>)?.let(viewModel::setFavorites)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        val root = inflater.inflate(R.layout.fragment_measurements, container, false)
        val toolbar = root.findViewById<ToolbarView>(R.id.toolbar)
        setupToolbar(toolbar)
        toolbar.setTitle(R.string.menu_measurement_station_overview)
        // The Compose content lives inside the classic layout, so the toolbar stays a normal view
        // above it.
        root.findViewById<ComposeView>(R.id.measurements_compose_view).setContent {
            AppTheme {
                MeasurementStationOverviewScreen(
                    onAddStationClick = {
                        pushFragment(
                            MeasurementStationSearchFragment.newInstance(SEARCH_RESULT_REQUEST_KEY),
                            MeasurementStationSearchFragment.getCanonicalName()
                        )
                    },
                    onEditStationsClicked = {
                        pushFragment(MeasurementStationEditFragment.newInstance(), MeasurementStationEditFragment.canonicalName)
                    },
                    onStationClick = { stationId, stationName ->
                        pushFragment(StationDetailFragment.newInstance(stationId, stationName, 0), StationDetailFragment.TAG)
                    },
                    stations = viewModel.favoriteStations.collectAsState(),
                    requestState = viewModel.getOverviewResponse().collectAsState(),
                    removeStation = viewModel::removeStation,
                )
            }
        }
        return root
    }

    companion object {
        @JvmField
        val TAG: String = MeasurementsFragment::class.java.canonicalName!!

        /**
         * Built from TAG, so the key is unique to this class, e.g.
         * "app.measurements.ui.MeasurementsFragment.SEARCH_RESULT_REQUEST_KEY".
         */
        private val SEARCH_RESULT_REQUEST_KEY: String = "$TAG.SEARCH_RESULT_REQUEST_KEY"

        /**
         * JvmStatic lets Java callers write MeasurementsFragment.newInstance() without going
         * through the companion.
         */
        @JvmStatic
        fun newInstance(): MeasurementsFragment = MeasurementsFragment()
    }
}
