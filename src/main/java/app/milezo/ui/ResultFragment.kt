/*
 * Hosts a place search as a child fragment under a toolbar and writes the chosen place into a view
 * model shared with the activity. onCreateView adds the search fragment only when no fragment with
 * its tag exists yet. onCreate registers a listener for the search's request key. When a result
 * arrives, handlePlaceResult copies coordinates and names into the view model as a manual position
 * and pops the parent back stack.
 */
package app.milezo.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.setFragmentResultListener
import app.ui.binding.ToolbarFragmentBinding
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.FadeTransitionMarker
import de.weldaro.ixvilin.model.CrowdsourcingPositionSource
import de.weldaro.ixvilin.model.GeoSearchItemType
import de.weldaro.ixvilin.searchplaces.SearchPlacesFragment as SearchFragment
import de.weldaro.ixvilin.searchplaces.SearchResource
import de.weldaro.ixvilin.shared.map.Ort

class ResultFragment : BaseFragment(), FadeTransitionMarker {
    companion object {
        @JvmField
        val FACTORY = Factory()

        /**
         * Private, so other classes reach it only through Factory.getTag.
         */
        private val TAG = ResultFragment::class.java.canonicalName

        @JvmStatic
        fun handlePlaceResult(
            self: ResultFragment,
            requestKey: String,
            bundle: Bundle,
        ) {
            // The cast throws if the bundle holds no place under this key.
            val ort =
                bundle.getSerializable(SearchFragment.getOrtKey())
                    as Ort
            val displayName =
                bundle.getString(SearchFragment.getDisplayNameKey())
            with(self.getViewModel()) {
                // Coordinates are widened to Double and marked MANUAL, since the user picked the
                // place from the search.
                setLocation(
                    self.requireContext(),
                    ort.lat.toDouble(),
                    ort.lon.toDouble(),
                    CrowdsourcingPositionSource.MANUAL,
                )
                locationName = ort.name
                // Joins the search display name with the place's landkreis, separated by a comma.
                locationDisplayName =
                    "$displayName, ${ort.landkreis}"
            }
            // Leaves this screen once the location is stored.
            self.getParentFragmentManager().popBackStack()
        }
    }

    private var binding: ToolbarFragmentBinding? = null

    // Shared with the hosting activity
    private val viewModel: SolvotiaReportInformationViewModel by createViewModelLazy(
        SolvotiaReportInformationViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        {
            requireActivity().defaultViewModelProviderFactory
        },
    )

    /**
     * Gives callers the tag and a fresh instance without exposing TAG directly.
     */
    class Factory {
        fun getTag(): String? = TAG

        fun newInstance() = ResultFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, so the listener exists before any result is delivered and
        // follows this fragment's lifecycle.
        setFragmentResultListener(
            SearchFragment
                .getRequestKey(),
        ) { requestKey, bundle ->
            handlePlaceResult(
                this,
                requestKey,
                bundle,
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding =
            ToolbarFragmentBinding
                .inflate(inflater, container, false)
        with(binding()) {
            setupToolbar(toolbar)
            // The tag lookup stops a child search fragment restored after recreation from being
            // added a second time.
            if (getChildFragmentManager().findFragmentByTag(SearchFragment.getPackagePrefix()) == null) with(getChildFragmentManager().beginTransaction()) {
                // Searches only the GEO_SEARCH resource and accepts every GeoSearchItemType entry.
                add(
                    fragmentContainer.id,
                    SearchFragment.newInstance(
                        listOf(SearchResource.GEO_SEARCH),
                        false,
                        GeoSearchItemType.entries,
                    ),
                    SearchFragment.getPackagePrefix(),
                )
                commit()
            }
        }
        return binding().rootView
    }

    private fun binding(): ToolbarFragmentBinding = binding!!

    /**
     * handlePlaceResult lives in the companion and reaches the private view model through this
     * accessor.
     */
    @JvmName("sharedViewModel")
    private fun getViewModel(): SolvotiaReportInformationViewModel = viewModel
}
