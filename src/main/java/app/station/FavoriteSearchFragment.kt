/*
 * Hosts a place search inside a toolbar frame and, once the embedded search reports a chosen place
 * through the fragment result API, pushes a station screen for that place. The mode given to
 * newInstance is kept in the arguments bundle and read lazily, so it survives recreation. That
 * mode decides whether the toolbar shows an info text and how a result is handled. In the two
 * widget modes the station screen also receives this fragment's target and request code; in
 * ADD_FAVORITE it does not; any other mode ignores the result. The result listener is registered
 * in onCreate, before the search child is added in onCreateView.
 */
package app.station

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import app.ui.binding.ToolbarFrameBinding
import de.weldaro.ixvilin.base.BackHandlingFragment
import de.weldaro.ixvilin.base.FadeTransitionMarker
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.favorite.Mode
import de.weldaro.ixvilin.searchplaces.SearchPlacesFragment as SearchFragment
import de.weldaro.ixvilin.searchplaces.SearchResource
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.util.InfoTexteUtil

class FavoriteSearchFragment : BackHandlingFragment(), FadeTransitionMarker {

    companion object {

        @JvmStatic
        fun newInstance(mode: Mode): FavoriteSearchFragment {
            return FavoriteSearchFragment().apply {
                // The mode must be Serializable, because the lazy mode property reads it back with
                // getSerializable and a cast that throws on anything else.
                arguments = bundleOf("arg_mode" to mode)
            }
        }

        @JvmField
        val TAG: String? = FavoriteSearchFragment::class.java.canonicalName

    }

    private var binding: ToolbarFrameBinding? = null
    /**
     * Throws if read before onCreateView has assigned binding.
     */
    private val requireBinding get() = binding!!
    private val mode by lazy { requireArguments().getSerializable("arg_mode") as Mode }
    private val storageManager by lazy { StorageManager.getInstance(requireContext()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back handling is decided once, at creation, from whether onboarding has been completed.
        isBackHandlingEnabled = storageManager.isOnboardingCompleted
        // The bundle is expected to carry an Ort under the search fragment's own key; the cast
        // throws if that entry is missing or has another type.
        setFragmentResultListener(SearchFragment.getRequestKey()) { _, bundle ->
            val ort = bundle.getSerializable(SearchFragment.getOrtKey()) as Ort
            if (mode == Mode.ADD_FAVORITE) {
                val stationFragment = FavoriteStationFragment.newInstance(ort, mode)
                pushFragment(stationFragment, FavoriteStationFragment.TAG)
            } else if (mode == Mode.PROGNOSE_WIDGET || mode == Mode.CURRENT_WEATHER_WIDGET) {
                val stationFragment = FavoriteStationFragment.newInstance(ort, mode)
                // Hands this fragment's own target fragment and request code on to the station
                // screen, which is not done in ADD_FAVORITE mode.
                stationFragment.setTargetFragment(targetFragment, targetRequestCode)
                pushFragment(stationFragment, FavoriteStationFragment.TAG)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.binding = ToolbarFrameBinding.inflate(inflater, container, false)
        val binding = requireBinding

        setupToolbar(binding.toolbar)
        // No info text in the widget modes
        if (mode != Mode.PROGNOSE_WIDGET && mode != Mode.CURRENT_WEATHER_WIDGET) {
            binding.toolbar.setInfoText(InfoTexteUtil.getInfoText(InfoTexteUtil.InfoTextName.FAVORITEN, context), false)
        }

        // The search fragment is added only when none exists yet, using the container id
        // of the newly inflated binding.
        if (childFragmentManager.findFragmentByTag(SearchFragment.getPackagePrefix()) == null) {
            val searchFragment = SearchFragment.newInstance(listOf(SearchResource.GEO_SEARCH, SearchResource.LOCAL), true)
            childFragmentManager.beginTransaction()
                    .add(binding.contentFrame.id, searchFragment, SearchFragment.getPackagePrefix())
                    .commit()
        }

        return binding.root
    }

}
