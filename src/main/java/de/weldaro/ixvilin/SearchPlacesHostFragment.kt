/*
 * Hosts a place search screen. onCreateView embeds a search fragment limited to local results, and
 * onCreate registers for that fragment's result. When a result arrives, the chosen Ort is stored
 * in the activity-scoped SelectedOrtViewModel and this screen pops itself off the parent back
 * stack. LocationMapFragments nested in ContainerFragments are then told to center on the
 * selection, and the view model is always written before they are told.
 */
package de.weldaro.ixvilin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.fragment.app.setFragmentResultListener
import app.ui.binding.FragmentScreenBinding
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.FadeTransitionMarker
import de.weldaro.ixvilin.searchplaces.SearchPlacesFragment as SearchFragment
import de.weldaro.ixvilin.searchplaces.SearchResource
import de.weldaro.ixvilin.shared.map.Ort

class SearchPlacesHostFragment : BaseFragment(), FadeTransitionMarker {

    private var binding: FragmentScreenBinding? = null
    private val viewModel by activityViewModels<SelectedOrtViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate so the listener is in place before the embedded search can
        // deliver a result, including after recreation.
        setFragmentResultListener(
            SearchFragment.getRequestKey()
        ) { requestKey, bundle -> handleSearchResult(requestKey, bundle) }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun handleSearchResult(requestKey: String, bundle: Bundle) {
        // The cast throws if the bundle has no Ort under that key.
        val place = bundle.getSerializable(SearchFragment.getOrtKey()) as Ort
        viewModel.selectedOrt = place
        // popBackStack only enqueues the pop, so the refresh below runs while this screen may
        // still be attached.
        parentFragmentManager.popBackStack()
        refreshChildFragments()
    }

    // Lets the nested location fragments react to the newly selected place.
    private fun refreshChildFragments() {
        // Walks only one level. It checks the activity's top-level fragments for
        // ContainerFragments, then their direct children, so LocationMapFragments placed anywhere
        // else are not re-centered.
        val fm = requireActivity().supportFragmentManager
        val fragments = fm.fragments
        for (f in fragments) {
            when (f) {
                is ContainerFragment -> {
                    val childFm = f.childFragmentManager
                    for (cfg in childFm.fragments) {
                        when (cfg) {
                            is LocationMapFragment -> {
                                cfg.centerOnSelectedLocation()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val b = FragmentScreenBinding.inflate(inflater, container, false)
        binding = b

        setupToolbar(b.toolbar)
        b.toolbar.setTitle(R.string.search_place_title)

        val fragment = SearchFragment.newInstance(listOf(SearchResource.LOCAL), showWeatherOnSite = false)
        // The search fragment is added under the factory tag only when no instance is present yet,
        // so a restored one is reused after recreation.
        if (childFragmentManager.findFragmentByTag(SearchFragment.getPackagePrefix()) == null) {
            childFragmentManager.commit {
                add(b.fragmentContainer.id, fragment, SearchFragment.getPackagePrefix())
            }
        }

        return b.root
    }

    companion object {
        fun newInstance(): SearchPlacesHostFragment {
            return SearchPlacesHostFragment()
        }

        @JvmField
        val CLASS_NAME: String = SearchPlacesHostFragment::class.java.canonicalName!!
    }
}
