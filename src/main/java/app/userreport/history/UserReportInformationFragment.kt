/*
 * Lets the user choose the report location by hosting a place search as a child fragment and
 * writing the picked place into the activity-scoped UserReportViewModel. onCreateView inflates a
 * toolbar layout and puts the search into its container. onCreate registers a listener for the
 * search's result key: it reads the place from the bundle, sets the position as MANUAL along with
 * both names, then pops this fragment off the parent back stack. Because the view model belongs to
 * the activity, the other report screens see the new position after the pop.
 */
package app.userreport.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import app.ui.binding.FragmentToolbarBinding
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.FadeTransitionMarker
import de.weldaro.ixvilin.model.CrowdsourcingPositionSource
import de.weldaro.ixvilin.model.GeoSearchItemType
import de.weldaro.ixvilin.searchplaces.SearchPlacesFragment as SearchFragment
import de.weldaro.ixvilin.searchplaces.SearchResource
import de.weldaro.ixvilin.shared.map.Ort

class UserReportInformationFragment : BaseFragment(), FadeTransitionMarker {

    companion object {
        @JvmField
        val TAG = UserReportInformationFragment::class.java.canonicalName

        @JvmStatic
        fun newInstance(): UserReportInformationFragment = UserReportInformationFragment()
    }

    private val viewModel: UserReportViewModel by activityViewModels()
    private var _binding: FragmentToolbarBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate, before any view exists, so a result sent by the search is still
        // caught; the fragment result API delivers it once this fragment is at least STARTED.
        setFragmentResultListener(SearchFragment.getRequestKey()) { _, bundle ->
            val ort = bundle.getSerializable(SearchFragment.getOrtKey()) as Ort
            val name = bundle.getString(SearchFragment.getDisplayNameKey())

            // MANUAL makes setPosition skip the commune lookup, so both location names come only
            // from the search result.
            viewModel.setPosition(requireContext(), ort.lat.toDouble(), ort.lon.toDouble(), CrowdsourcingPositionSource.MANUAL)
            viewModel.locationName = ort.name
            viewModel.locationDisplayName = name + ", " + ort.landkreis
            getParentFragmentManager().popBackStack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentToolbarBinding.inflate(inflater, container, false)
        setupToolbar(binding.toolbar)
        binding.toolbar.setTitle(de.weldaro.ixvilin.R.string.meldung_festlegen_coordinates_image_location)

        // The search is limited to geo search across every GeoSearchItemType entry.
        val searchFragment = SearchFragment.newInstance(
            listOf(SearchResource.GEO_SEARCH),
            false,
            GeoSearchItemType.entries
        )

        childFragmentManager
            .beginTransaction()
            .replace(binding.container.id, searchFragment, SearchFragment::class.java.canonicalName)
            .commit()

        return binding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive while the fragment
        // sits on the back stack.
        _binding = null
    }

}
