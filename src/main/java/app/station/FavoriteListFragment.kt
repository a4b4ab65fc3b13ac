/*
 * Shows the user's favorites as an editable, drag-reorderable list, either as a normal screen or
 * embedded in onboarding. updateItems rebuilds every row from StorageManager and hands the rows to
 * the adapter. Adapter callbacks open the station chooser, push configuration or search, delete
 * favorites and toggle weather-on-site. A station picked in the chooser comes back through a
 * fragment result listener. selectedFavorite carries the favorite across that round trip, so
 * onChangeStationClick must run before onStationResult has any effect. storageManager and
 * metadataDatabase are set in onCreate, before any view callback uses them.
 */
package app.station

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.list.FavoriteListAdapter
import app.list.item.AddItem
import app.list.item.EmptyItem
import app.list.item.FavoriteItem
import items.ListItem
import app.list.item.WeatherOnSiteItem
import app.list.touch.DragStarter
import app.list.touch.ItemMoveCallback
import app.ui.binding.RecyclerToolbarBinding
import de.weldaro.ixvilin.HomescreenFragment
import de.weldaro.ixvilin.PushConfigFragment
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.FadeTransitionMarker
import de.weldaro.ixvilin.db.MetadataManager
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.favorite.Mode
import de.weldaro.ixvilin.gpspush.GpsPushHandler
import de.weldaro.ixvilin.net.push.PushManager
import de.weldaro.ixvilin.shared.general.Favorite
import de.weldaro.ixvilin.shared.map.MetadataDatabase
import de.weldaro.ixvilin.shared.map.WeatherStation
import de.weldaro.ixvilin.util.InfoTexteUtil

/**
 * Implements DragStarter so that list rows can start a drag through the ItemTouchHelper created in
 * onViewCreated.
 */
class FavoriteListFragment : BaseFragment(), DragStarter, FadeTransitionMarker {

    private var adapter: FavoriteListAdapter? = null
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Set when the user taps "change station" and cleared once the chosen station is stored; while
     * it is null, station results are ignored.
     */
    private var selectedFavorite: Favorite? = null
    /**
     * Read from the arguments in onCreate; it changes which rows are built, where the add screen
     * is pushed and whether the toolbar is visible.
     */
    private var isUsedInOnboarding = false

    private lateinit var storageManager: StorageManager
    /**
     * Non-null only between onCreateView and onDestroyView, so the `!!` accesses are valid only
     * while the view exists.
     */
    private var binding: RecyclerToolbarBinding? = null

    private lateinit var metadataDatabase: MetadataDatabase


    companion object {

        @JvmField
        val TAG = FavoriteListFragment::class.java.canonicalName

        /**
         * Stores the flag under the same argument key that onCreate reads back.
         */
        @JvmStatic
        fun newInstance(isUsedInOnboarding: Boolean): FavoriteListFragment {
            val fragment = FavoriteListFragment()
            val args = Bundle()
            args.putBoolean("ARG_IS_USED_IN_ONBOARDING", isUsedInOnboarding)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * In onboarding, the search screen is pushed through the parent, which must therefore be a
     * BaseFragment; otherwise this fragment pushes it itself.
     */
    fun onAddFavoriteClick(v: View) {
        if (isUsedInOnboarding) {

            val baseOnBoard: BaseFragment = this.parentFragment as BaseFragment
            @Suppress("DEPRECATION")
            baseOnBoard.pushFragment(
                FavoriteSearchFragment.newInstance(Mode.ADD_FAVORITE),
                FavoriteSearchFragment.TAG
            )

        } else {

            @Suppress("DEPRECATION")
            pushFragment(
                FavoriteSearchFragment.newInstance(Mode.ADD_FAVORITE),
                FavoriteSearchFragment.TAG
            )
        }
    }

    /**
     * The request key is not checked; the station is read from the serialized extra, then its id
     * and name are written to the selected favorite.
     */
    fun onStationResult(requestKey: String, arguments: Bundle) {
        val favorite = selectedFavorite
        if (favorite != null) {

            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            val station =
                arguments.getSerializable("FRAGMENT_RESULT_KEY") as WeatherStation
            val weatherstationId = station.stationId
            val weatherStationName = station.name
            storageManager.updateFavoritePrognoseOrt(
                favorite.id,
                weatherstationId,
                weatherStationName
            )
            // Cleared so that a later result without a new selection changes nothing.
            selectedFavorite = null

            // Rebuilds the list so the row shows the new station, then tells a HomescreenFragment,
            // if one exists among the child fragments, to drop its entry for this favorite.
            updateItems()

            // Update the home screen, if it is shown
            val fragment: HomescreenFragment? =
                this.childFragmentManager.findFragmentByTag(HomescreenFragment.TAG) as HomescreenFragment?
            fragment?.removeFavorite(favorite.id)
        }
    }

    // Public entry point to refresh the list
    fun reloadFavorites() {
        updateItems()
    }

    /**
     * Outside onboarding, two favorites give WeatherOnSite, Favorite, Favorite, Add. In
     * onboarding, zero favorites give only Add, and two favorites give just the two favorite rows,
     * with no Add row.
     */
    private fun updateItems() {

        val favorites = storageManager.favorites
        val items: MutableList<ListItem> = ArrayList()
        if (!isUsedInOnboarding) {
            val weatherOnSiteEnabled = storageManager.isWeatherOnSiteEnabled
            items.add(WeatherOnSiteItem(weatherOnSiteEnabled))
        }
        for (favorite in favorites) {
            items.add(FavoriteItem(favorite))
        }
        if (items.isEmpty() && !isUsedInOnboarding) {
            items.add(EmptyItem())
        }
        if (favorites.size == 0 || !isUsedInOnboarding) {
            items.add(AddItem())
        }

        // The adapter is null until onViewCreated, so calls made before then change nothing.
        val theAdapter = adapter
        theAdapter?.setItems(items)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments, the flag keeps its default of false.
        arguments?.let {
            isUsedInOnboarding = it.getBoolean("ARG_IS_USED_IN_ONBOARDING")
        }

        storageManager = StorageManager.getInstance(context)
        metadataDatabase = MetadataManager.getInstance(context).db
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecyclerToolbarBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(binding!!.toolbar)
        binding!!.toolbar.setTitle(R.string.favoriten_bearbeiten)
        binding!!.toolbar.setInfoText(
            InfoTexteUtil.getInfoText(
                InfoTexteUtil.InfoTextName.FAVORITEN_BEARBEITEN,
                context
            ), false
        )

        // The listener is registered before the adapter is built, so a result for the chooser
        // pushed from onChangeStationClick is always heard.
        val layoutManager = LinearLayoutManager(context)
        binding!!.recyclerView.layoutManager = layoutManager

        // The listener is tied to the view lifecycle, so a result delivered after the view is
        // destroyed is not handled.
        // The chooser is pushed beside this screen and sets its result there.
        parentFragmentManager.setFragmentResultListener(
            "FRAGMENT_RESULT_REQUEST_KEY",
            viewLifecycleOwner,
            this::onStationResult
        )
        val adapter: FavoriteListAdapter =
            FavoriteListAdapter(this, this::onAddFavoriteClick, object : FavoriteListAdapter.Listener {
                // Forwards the drag move positions to a HomescreenFragment child, if there is one.
                override fun onFavoriteMoved(fromPosition: Int, toPosition: Int) {
                    // Zugriff auf das HomescreenFragment
                    (childFragmentManager.findFragmentByTag(HomescreenFragment.TAG) as HomescreenFragment?)
                        ?.run {
                            onFavoriteMoved(fromPosition, toPosition)
                        }
                }

                // Builds the chooser from the commune's stations and preselects the current one.
                // For example, with stations [A, B, C], a current station B gives index 1, and a
                // current station X falls back to 0.
                override fun onChangeStationClick(favorite: Favorite) {
                    selectedFavorite = favorite
                    val warningOrts = metadataDatabase.getWeatherStationsForCommune(favorite.ort)
                    val stations = warningOrts.map { ort -> ort.stationId }
                    var indexOfSelected = stations.indexOf(favorite.weatherstationId)
                    if (indexOfSelected == -1)
                        indexOfSelected = 0
                    val stationChooserFragment = StationChooserFragment.newInstance(
                        warningOrts,
                        favorite.ort,
                        indexOfSelected,
                        Mode.CHANGE_PROGNOSE_ORT
                    )
                    @Suppress("DEPRECATION")
                    (this@FavoriteListFragment).pushFragment(
                        stationChooserFragment,
                        StationChooserFragment.TAG
                    )
                }

                // Persists the toggle. When it is enabled, background GPS push follows whether the
                // GPS push config has active warnings; when it is disabled, GPS push is always
                // turned off. The HomescreenFragment is looked up in the parent manager here, not
                // in the child manager.
                override fun onWeatherOnSiteChanged(enabled: Boolean) {
                    storageManager.setWeatherOnSiteEnabled(enabled)
                    if (enabled) {
                        // enable Loc in Hintergrund, wenn warnings registriert
                        val gpsPushConfig = storageManager.gpsPushConfig
                        val anyAktive = storageManager.hasActivatedWarnings(gpsPushConfig)
                        GpsPushHandler.setPushEnabled(requireContext(), anyAktive)
                    } else {
                        GpsPushHandler.setPushEnabled(requireContext(), false)
                    }
                    (parentFragmentManager.findFragmentByTag(HomescreenFragment.TAG) as HomescreenFragment?)
                        ?.run {
                            setEditMode(enabled)
                        }
                }

                // The favorite may be null, in which case a null id and place are passed on. This
                // fragment is set as the target with request code 825.
                override fun onFavoriteClick(favorite: Favorite?) {
                    val ort = favorite?.ort
                    val gemeindeschluessel = favorite?.id
                    val fragment: Fragment =
                        PushConfigFragment.newInstance(gemeindeschluessel, ort, null)
                    fragment.setTargetFragment(
                        this@FavoriteListFragment,
                        825
                    )
                    pushFragment(fragment, PushConfigFragment.CLASS_NAME)
                }

                // Removes the favorite from storage and rebuilds the list, then re-runs push
                // registration and notifies a HomescreenFragment child.
                override fun onDeleteFavorite(favorite: Favorite) {
                    StorageManager.getInstance(requireContext()).removeFavorite(favorite)
                    updateItems()

                    val appContext: Context = requireContext()
                    // Update push registration
                    PushManager.registerPush(appContext, true)

                    // Zugriff auf das HomescreenFragment
                    (childFragmentManager.findFragmentByTag(HomescreenFragment.TAG) as HomescreenFragment?)
                        ?.run {
                            onFavoriteUpdated(favorite)
                        }
                }
            }, isUsedInOnboarding)
        // The field is assigned before updateItems runs, because updateItems reads the field and
        // would otherwise fill nothing.
        binding!!.recyclerView.adapter = adapter
        this.adapter = adapter
        updateItems()

        // ItemMoveCallback drives moves on the adapter, and startDrag below lets rows begin a drag
        // by hand.
        val callback: ItemTouchHelper.Callback = ItemMoveCallback(adapter)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper?.attachToRecyclerView(binding!!.recyclerView)


        // In onboarding, the surrounding screen supplies its own chrome, so the toolbar is hidden.
        if (isUsedInOnboarding) {
            binding!!.toolbar.visibility = View.GONE
        }
    }

    /**
     * Does nothing if it is called before onViewCreated has created the helper.
     */
    override fun startDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper?.startDrag(viewHolder)
    }
}
