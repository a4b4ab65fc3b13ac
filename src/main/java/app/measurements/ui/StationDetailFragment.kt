/*
 * Shows a measurement station's detail screen: a toolbar with the station name and altitude, and a
 * StationWeatherFragment hosted as a child in the layout's container. newInstance packs id, name
 * and day offset into arguments, and onCreate reads them and looks up the altitude before any view
 * exists. onViewCreated then fills the toolbar and adds the child fragment only on first creation.
 * The binding is valid only from onCreateView until onDestroyView.
 */
package app.measurements.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.station.StationWeatherFragment
import app.ui.binding.FragmentToolbarBinding
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.FadeTransitionMarker
import de.weldaro.ixvilin.db.MetadataManager
import de.weldaro.ixvilin.shared.map.MetadataDatabase
import de.weldaro.ixvilin.util.InfoTexteUtil
import de.weldaro.ixvilin.views.ToolbarView

class StationDetailFragment : BaseFragment(), FadeTransitionMarker {

    companion object {
        val TAG: String = StationDetailFragment::class.java.canonicalName
        fun newInstance(measurementStationId: String, stationName: String, dayOffset: Int) =
            StationDetailFragment().apply {
                // These keys must match the ones read in onCreate, or it throws for id and name.
                arguments = bundleOf(
                    "stationId" to measurementStationId,
                    "stationName" to stationName,
                    "argDayOffset" to dayOffset,
                )
            }
    }


    lateinit var stationId: String
        private set
    lateinit var stationName: String
        private set
    private lateinit var stationAltitude: String
    private lateinit var altitudeText: String

    private var dayOffset: Int = 0

    private var binding: FragmentToolbarBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val requireBinding get() = binding!!

    private lateinit var metadataDatabase: MetadataDatabase

    override fun onCreate(savedInstanceState: Bundle?) {
        metadataDatabase = MetadataManager.getInstance(context).db

        val bundle = requireArguments()
        // getInt yields 0 when the key is absent, so a missing offset means offset 0.
        dayOffset = bundle.getInt("argDayOffset")
        stationId = bundle.getString("stationId")
            ?: throw IllegalStateException("no station id argument")
        stationName = bundle.getString("stationName")
            ?: throw IllegalStateException("no station name argument")
        stationAltitude = metadataDatabase.getStationAltitude(stationId)
        // For altitude "1200" and suffix S this gives "1200 S", shown later in the subtitle as
        // "(1200 S)".
        altitudeText = "$stationAltitude ${getString(R.string.measurement_detail_altitude_suffix)}"
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentToolbarBinding.inflate(LayoutInflater.from(requireContext()),
            container,
            false)

        return requireBinding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view hierarchy from being held by the fragment.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar: ToolbarView = requireBinding.toolbar
        setupToolbar(toolbar)

        toolbar.setTitle(stationName)
        toolbar.setSubtitle("${getString(R.string.measurement_stations)} ($altitudeText)")
        toolbar.setInfoText(InfoTexteUtil.getInfoText(InfoTexteUtil.InfoTextName.MEASUREMENT_STATION_DETAIL,
            requireContext()),
            false)

        // After recreation the child fragment manager restores the existing child, so adding it
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            childFragmentManager
                .beginTransaction()
                .add(requireBinding.container.id,
                    StationWeatherFragment.newMeasurementStationInstance(stationId,
                        dayOffset),
                    StationWeatherFragment.getClassName())
                .commit()
        }
    }
}
