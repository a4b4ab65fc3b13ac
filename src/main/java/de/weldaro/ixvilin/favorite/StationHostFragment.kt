/*
 * Hosts a place or station page made of tabs from the tab adapter, under a toolbar with favourite,
 * search and station-list actions. onCreate reads every setting from the arguments bundle built by
 * newInstance, looks up the station altitude, and takes the active state from the stored
 * favourites or, for weather on site, from the stored switch. onViewCreated wires the toolbar and
 * tabs and registers a fragment result listener, so that a station picked in the station list
 * reaches onStationChosen, which writes it back to the arguments, the stored favourite and the
 * adapter. Tab changes and menu actions end in updateToolbarActions. Because that method shows the
 * info text, updateSubtitle has to set that text before it runs.
 */
package de.weldaro.ixvilin.favorite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.google.android.material.tabs.TabLayout

import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.searchplaces.SearchPlacesFragment as SearchFragment
import de.weldaro.ixvilin.searchplaces.SearchResource
// The homescreen under its older name; its members carry other names (see the calls below).
import de.weldaro.ixvilin.HomescreenFragment as WeatherStationFragment
import de.weldaro.ixvilin.base.HideableBackFragment
import de.weldaro.ixvilin.base.ToolbarFragmentListener
import de.weldaro.ixvilin.db.MetadataManager
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.shared.general.Favorite
import de.weldaro.ixvilin.shared.map.MetadataDatabase
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.shared.map.WeatherStation
import de.weldaro.ixvilin.util.BillingManager as AppPreferences
import de.weldaro.ixvilin.util.FavoriteAdder as FavoritePushHelper
import de.weldaro.ixvilin.util.InfoTexteUtil

import databinding.StationHostBinding

import app.warnings.WarningsPagerAdapter as StationHostTabAdapter

import app.station.StationHostResultListener
import app.station.StationChooserFragment as StationListFragment

class StationHostFragment : HideableBackFragment(), ToolbarFragmentListener {
    /**
     * Only isPlanB() is used: when it is true, the tab bar and the station-list action stay
     * hidden.
     */
    private lateinit var planBManager: AppPreferences
    private lateinit var storageManager: StorageManager
    private lateinit var metadataDatabase: MetadataDatabase
    private lateinit var stationHostTabAdapter: StationHostTabAdapter

    lateinit var ort: Ort
        private set
    lateinit var ortId: String
        private set
    /**
     * Stays -1 until onCreate reads the argument, and returns to -1 once the favourite is removed.
     */
    private var favoriteId: Int = -1
    lateinit var stationId: String
        private set
    lateinit var stationName: String
        private set
    /**
     * Filled from the metadata database in onCreate and again in onStationChosen, together with
     * the label below.
     */
    private var stationAltitude: String? = null
    private var stationAltitudeLabel: String? = null
    /**
     * Passed unchanged to the tab adapter.
     */
    private var dayOffset: Int = 0
    private var hideTabbar: Boolean = false
    /**
     * Null only before onCreate. It is restored from its ordinal in the arguments.
     */
    private var type: Type? = null
    var inGermany: Boolean = false
        private set
    private var isActive: Boolean = false
    /**
     * Set per tab by updateSubtitle and handed to the toolbar by updateToolbar.
     */
    private var infoText: String? = null
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: StationHostBinding? = null

    private val binding: StationHostBinding
        get() = _binding!!

    /**
     * Stored in the arguments by ordinal, so reordering these entries changes what existing
     * bundles mean.
     */
    enum class Type {
        DEFAULT,
        WIDGET,
        WEATHER_ON_SITE,
        WEATHER_STATION
    }

    /**
     * True while the place is a stored favourite (for weather on site: while that is switched on);
     * the warnings tab loads its warnings only then.
     */
    fun isFavorite(): Boolean = isActive

    /** The kind of page this host shows (its Type's name), for the tabs. */
    val stationType: String?
        get() = type?.name

    /**
     * The favourite icon is shown for every type except WIDGET and WEATHER_STATION. The active or
     * inactive state is shown only for places in Germany or for weather on site. The station-list
     * action is added only for DEFAULT when plan B is off.
     */
    private fun updateToolbarActions() {
        if (type != Type.WIDGET && type != Type.WEATHER_STATION) {
            binding.toolbar.setFavorite(isActive)
        }
        if (inGermany || type == Type.WEATHER_ON_SITE) {
            if (isActive) {
                binding.toolbar.showActiveState()
            } else {
                binding.toolbar.showInactiveState()
            }
        }
        if (type == Type.DEFAULT) {
            if (!planBManager.isPlanB()) {
                binding.toolbar.addStationListAction()
            }
        }
        updateToolbar()
    }

    private fun updateToolbar() {
        val toolbar = binding.toolbar
        // Same test as the favourite icon above: false only for WIDGET and WEATHER_STATION.
        val isStation = type != Type.WIDGET && type != Type.WEATHER_STATION
        toolbar.setInfoText(infoText, isStation)
    }

    /**
     * All arguments are read and isActive is decided before super.onCreate runs. The tab adapter
     * and the selected tab come after.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        planBManager = AppPreferences.getInstance(requireContext())
        storageManager = StorageManager.getInstance(requireContext())
        metadataDatabase = MetadataManager.getInstance(requireActivity()).db
        val args = requireArguments()
        // A missing "plz" argument fails fast with IllegalStateException.
        ort = args.getSerializable("plz") as Ort? ?: throw IllegalStateException("No plz argument!")
        ortId = ort.ortId
        dayOffset = args.getInt("dayOffset")
        hideTabbar = args.getBoolean("hideTabbar")
        // An ordinal outside the enum range throws ArrayIndexOutOfBoundsException.
        type = enumValues<Type>()[args.getInt("type")]
        setBackButtonVisible(type != Type.WEATHER_STATION)
        // Bundle.getInt returns 0 when the key is absent, which happens when newInstance was given
        // a null favoriteId.
        favoriteId = args.getInt("favoriteId")
        stationId = args.getString("stationId") ?: throw IllegalStateException("No station id argument!")
        stationName = args.getString("stationName") ?: throw IllegalStateException("No station name argument!")
        stationAltitude = metadataDatabase.getStationAltitude(stationId)
        // For example, an altitude of "312" gives "312 " followed by the meter string.
        stationAltitudeLabel = "${stationAltitude} ${getString(R.string.meter)}"
        inGermany = ort.isInGermany
        // Weather on site is active while its stored switch is on; every other type is active
        // while a stored favourite has this favoriteId.
        when (type) { Type.WEATHER_ON_SITE -> { isActive = storageManager.isWeatherOnSiteEnabled() } else -> isActive = storageManager.favorites.any { it.id == favoriteId } }
        super.onCreate(savedInstanceState)
        val selectedTabName: String? = args.getString("tab")
        stationHostTabAdapter = StationHostTabAdapter(this, stationId, ort, dayOffset)
        // After recreation, the saved tab position wins over the "tab" argument, which is resolved
        // to an index by name.
        if (savedInstanceState != null && savedInstanceState.containsKey("state_tab")) {
            this.setSelectedTabIndex(savedInstanceState.getInt("state_tab"))
        } else {
            this.setSelectedTabIndex(stationHostTabAdapter.indexOfTab(selectedTabName))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with the context's inflater, not the one passed in.
        _binding = StationHostBinding.inflate(LayoutInflater.from(requireContext()), container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding on to the destroyed views.
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the tab only while a view exists; otherwise onCreate falls back to the "tab"
        // argument.
        _binding?.let { outState.putInt("state_tab", it.tabLayout.selectedTabPosition) }
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.let {
            val tb = it.toolbar
            this.setupToolbar(tb)
            // If the place has no name, the station name becomes the title.
            tb.title = ort.name ?: stationName
            if (type == Type.WEATHER_ON_SITE) {
                tb.setTitleIcon(R.drawable.ic_station)
            }
            // The last argument is true only on a fresh start, with no saved state.
            setupTabs(it.tabLayout, stationHostTabAdapter, object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {
                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    val position = tab.position
                    // Shows the tab's fragment, then sets the subtitle and the info text, then
                    // refreshes the actions that read that text.
                    this@StationHostFragment.showTabFragment(it.tabContent, stationHostTabAdapter, position)
                    updateSubtitle(position)
                    updateToolbarActions()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }
            }, savedInstanceState == null)

            if (planBManager.isPlanB() || hideTabbar) {
                it.tabLayout.visibility = View.GONE
            }

            // Bound to the view lifecycle, so results arrive only while the view exists. The
            // companion's onSaveResult forwards a bundle to onStationChosen.
            parentFragmentManager.setFragmentResultListener("FRAGMENT_RESULT_REQUEST_KEY", viewLifecycleOwner, StationHostResultListener(this@StationHostFragment))

            // Sets the first subtitle and info text before the first toolbar refresh.
            updateSubtitle(binding.tabLayout.selectedTabPosition)

            updateToolbarActions()
        }
    }

    /** The station chosen in the station list (StationHostResultListener). */
    private fun onStationChosen(bundle: Bundle) {
        // The bundle must hold a WeatherStation under this key; anything else makes the cast fail.
        val station = bundle.getSerializable("FRAGMENT_RESULT_KEY") as WeatherStation
        val args = this@StationHostFragment.requireArguments()

        // Stores the new station against the current favoriteId.
        storageManager.updateFavoritePrognoseOrt(this@StationHostFragment.favoriteId, station.stationId, station.name)

        // The arguments are rewritten so that a recreated fragment reads the new station in
        // onCreate.
        args.putString("stationId", station.stationId)
        args.putString("stationName", station.name)
        this@StationHostFragment.stationId = station.stationId
        this@StationHostFragment.stationName = station.name
        this@StationHostFragment.stationAltitude = metadataDatabase.getStationAltitude(this@StationHostFragment.stationId)
        this@StationHostFragment.stationAltitudeLabel = "${this@StationHostFragment.stationAltitude} ${getString(R.string.meter)}"
        this@StationHostFragment.updateSubtitle(binding.tabLayout.selectedTabPosition)

        // Points the adapter at the new station, then shows the current tab again so that it loads
        // from that station.
        stationHostTabAdapter.location = this@StationHostFragment.stationId
        this@StationHostFragment.showTabFragment(binding.tabContent, stationHostTabAdapter, binding.tabLayout.selectedTabPosition)

        // updateStation(favoriteId, stationId, name) is the homescreen's removeFavorite(favoriteId): it redraws that favourite's card.
        (parentFragmentManager.findFragmentByTag(WeatherStationFragment.TAG) as WeatherStationFragment?)?.removeFavorite(this@StationHostFragment.favoriteId)
    }

    /**
     * Only the "weather" and "warnings" tabs change anything; for any other name, the subtitle and
     * the info text stay as they were.
     */
    private fun updateSubtitle(position: Int) {
        val currentBinding = binding
        val tabName = stationHostTabAdapter.getTabName(position)
        when (tabName) {
            "weather" -> {
                currentBinding.toolbar.subtitle =
                    if (ort.name.equals(stationName, true)) {
                        getString(R.string.station_at) + " " + stationAltitudeLabel
                    } else {
                        "${stationName} (${stationAltitudeLabel})"
                    }
                infoText = InfoTexteUtil.getInfoText(InfoTexteUtil.InfoTextName.ORTSANSICHT_WETTER, requireContext())
            }
            "warnings" -> {
                currentBinding.toolbar.subtitle = null
                infoText = InfoTexteUtil.getInfoText(InfoTexteUtil.InfoTextName.ORTSANSICHT_WARNUNGEN, requireContext())
            }
        }
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.favorite_add, R.id.favorite_remove -> {
                // For weather on site, add and remove switch the stored setting instead of a
                // favourite.
                if (type == Type.WEATHER_ON_SITE) {
                    val newIsActive = menuItem.itemId == R.id.favorite_add
                    storageManager.setWeatherOnSiteEnabled(newIsActive)
                    this.isActive = newIsActive
                    // setWeatherOnSiteEnabled is the homescreen's setEditMode (adds or drops the GPS card).
                    (parentFragmentManager.findFragmentByTag(WeatherStationFragment.TAG) as WeatherStationFragment?)?.setEditMode(newIsActive)
                } else {
                    // Built with the current favoriteId and station, so removal targets this
                    // entry.
                    val f = Favorite(favoriteId, ort, stationId, stationName, true, true)
                    if (menuItem.itemId == R.id.favorite_add) {
                        val config = storageManager.getPushConfig(ort)
                        // Assumes a push config exists for this place; a null config throws here.
                        val newId = FavoritePushHelper.addFavoriteAndNotify(requireContext(), parentFragmentManager, f, config!!)
                        // Written back to the arguments so that a recreated fragment finds the new
                        // favourite and shows it as active.
                        requireArguments().putInt("favoriteId", newId)
                        this.favoriteId = newId
                        this.isActive = true
                    } else {
                        storageManager.removeFavorite(f)
                        this.favoriteId = -1
                        // With the key removed, a recreated fragment reads 0 in onCreate.
                        requireArguments().remove("favoriteId")
                        this.isActive = false
                        // onFavoriteRemoved is the homescreen's onFavoriteUpdated (rebuilds the favourite cards).
                        (parentFragmentManager.findFragmentByTag(WeatherStationFragment.TAG) as WeatherStationFragment?)?.onFavoriteUpdated(f)
                    }
                }
                updateToolbarActions()
                return true
            }
            R.id.search -> {
                // The place search takes the sources to search, not a start place (older call:
                // newInstance(null or ort, null)); weather on site offers no on-site entry again.
                pushFragment(
                    SearchFragment.newInstance(listOf(SearchResource.GEO_SEARCH, SearchResource.LOCAL), false),
                    SearchFragment.getPackagePrefix()
                )
                updateToolbarActions()
                return true
            }
            R.id.action_station_list -> {
                val stations = metadataDatabase.getWeatherStationsForCommune(ort)
                val stationIds = stations.map { it.stationId }
                // The list opens at the current station, or at the first entry if it is not in the
                // list.
                val index = stationIds.indexOf(stationId)
                val fragment = StationListFragment.newInstance(
                    stations,
                    ort,
                    if (index == -1) 0 else index,
                    Mode.CHANGE_PROGNOSE_ORT
                )
                // There is no return here, so the result of the base class's onMenuItemClick is
                // used.
                pushFragment(fragment, StationListFragment.TAG)
            }
        }

        return super.onMenuItemClick(menuItem)
    }

    companion object {
        @JvmField
        val TAG = StationHostFragment::class.java.canonicalName

        @JvmStatic
        fun onSaveResult(fragment: StationHostFragment, requestKey: String, bundle: Bundle) = fragment.onStationChosen(bundle)

        @JvmStatic
        fun newInstance(
            favoriteId: Int?,
            stationId: String,
            stationName: String,
            plz: Ort,
            selectedTab: String?,
            dayOffset: Int,
            hideTabbar: Boolean,
            type: Type
        ): StationHostFragment {
            val fragment = StationHostFragment()
            val bundle = Bundle()
            // Places without a name get the station's name
            val ort = if (plz.name.isEmpty()) plz.copy(name = stationName) else plz
            // With a null favoriteId, the key is left out.
            if (favoriteId != null) {
                bundle.putInt("favoriteId", favoriteId)
            }
            bundle.putString("stationId", stationId)
            bundle.putString("stationName", stationName)
            bundle.putSerializable("plz", ort)
            bundle.putString("tab", selectedTab)
            bundle.putInt("dayOffset", dayOffset)
            bundle.putBoolean("hideTabbar", hideTabbar)
            // Stored as an ordinal and read back by index in onCreate.
            bundle.putInt("type", type.ordinal)
            fragment.arguments = bundle
            return fragment
        }
    }

}
