/*
 * Hosts the home screen list and connects its adapter to billing, badge, notification and location
 * state. onCreate gets the shared managers and builds the location loader and adapter.
 * onCreateView inflates the binding, and onViewCreated wires the toolbar, error view, scroll
 * listener and flow collectors. The other public methods forward favorite and product edits to the
 * adapter. The cancelables queue is filled by reportError and drained by runPendingCancels when
 * the error view's retry is pressed.
 */
package de.weldaro.ixvilin

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import de.weldaro.ixvilin.util.location.LocationState
import app.permission.LocationPermissionHelper
import app.ui.binding.CoordinatorListBinding
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.CustomTransition
import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter
import de.weldaro.ixvilin.insights.Insights
import de.weldaro.ixvilin.shared.general.Favorite
import de.weldaro.ixvilin.shared.general.PollenSettings
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.util.BillingManager
import de.weldaro.ixvilin.util.HomeScreenTiles
import de.weldaro.ixvilin.util.InfoTexteUtil
import de.weldaro.ixvilin.util.NewBadgesManager
import de.weldaro.ixvilin.util.NotificationSettingsManager
import de.weldaro.ixvilin.util.Product
import de.weldaro.ixvilin.views.AssetTextFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import app.extensions.collectWhenStarted
import app.extensions.isLocationUsable
import app.loader.CachedFileLoader
import app.home.InfoFragment
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.loader2.AbstractCachedLoader
import app.loader2.LocationLoader
import app.location2.LocationService
import app.location2.LocationSettingsHelper

class HomescreenFragment : BaseFragment() {
    /**
     * Filled only by reportError and emptied only by runPendingCancels, in the order the errors
     * were reported. A loader that fails again before a retry is queued again, and each entry
     * reloads it.
     */
    private val cancelables = LinkedList<Cancelable>()
    private lateinit var planBManager: BillingManager
    private lateinit var newBadgesManager: NewBadgesManager
    private lateinit var pushHelper: NotificationSettingsManager
    private lateinit var homescreenAdapter: HomescreenAdapter
    private lateinit var locationLoader: LocationLoader

    /**
     * Set in onCreateView and nulled in onDestroyView. The binding getter throws outside that
     * window, so code that can run without a view uses _binding with a safe call instead.
     */
    private var _binding: CoordinatorListBinding? = null
    private val binding get() = _binding!!

    /**
     * Lazy so requireContext is only called on first use. The location error callback, onResume
     * and onViewCreated all read it after the fragment is attached.
     */
    private val viewModel by lazy { LocationService.getInstance(requireContext()) }

    /**
     * Kept on the fragment rather than the view, so the floating button's extended state survives
     * a view being destroyed and recreated; onViewCreated applies it again.
     */
    private var isExtended = true

    interface Cancelable {
        fun cancel()
    }

    /**
     * Cancelling here means reloading: runPendingCancels uses this to retry a loader that reported
     * an error.
     */
    internal class LoaderCancelTask(private val loader: AbstractCachedLoader<*>) : Cancelable {
        override fun cancel() {
            loader.reload()
        }
    }

    /**
     * Scrolling down (dy > 0) shrinks an extended button and scrolling up (dy < 0) extends a
     * shrunk one, and each change is written to owner.isExtended. With the button extended and dy
     * = 12, it shrinks and isExtended becomes false; a following dy = 5 changes nothing.
     */
    internal class ScrollListener(private val binding: CoordinatorListBinding, private val owner: HomescreenFragment) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (binding.floatingButton.isExtended() && dy > 0) {
                binding.floatingButton.shrink()
                owner.isExtended = false
            } else if (binding.floatingButton.isExtended().not() && dy < 0) {
                binding.floatingButton.extend()
                owner.isExtended = true
            }
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    /**
     * Each emitted location state goes to the adapter first, then the GPS item is refreshed.
     */
    internal class LocationCollector(private val owner: HomescreenFragment) : FlowCollector<LocationState> {
        override suspend fun emit(value: LocationState) {
            owner.homescreenAdapter.onLocationChanged(value)
            owner.homescreenAdapter.updateGpsItem()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        planBManager = BillingManager.getInstance(requireContext())
        newBadgesManager = NewBadgesManager.getInstance(requireContext())
        pushHelper = NotificationSettingsManager.getInstance(requireContext())

        // The lambda reads the locationLoader field, so it reports the same loader that is built
        // here.
        locationLoader = LocationLoader(requireContext()) { exception ->
            // location errors are only shown while location can be used
            if (viewModel.getLocationState(LocationPermissionHelper.requiredAccuracy()).value.isLocationUsable()) {
                reportError(exception, locationLoader)
            }
        }
        // Runs on every onCreate against the shared tiles instance, before the adapter is created.
        HomeScreenTiles.getInstance(requireContext()).apply {
            addDefaultTiles()
            removeRestrictedTiles()
        }
        homescreenAdapter = HomescreenAdapter(this, locationLoader)
        // Insights.init runs before the three tracking calls that follow it.
        Insights.init(requireContext())
        Insights.trackLauncher(requireContext())
        Insights.trackProductsOnHomescreen(requireContext())
        Insights.trackVersionState(requireContext())
    }


    fun showBottomSheet() {
        // requireActivity throws if the fragment is not attached to an activity.
        LocationSettingsHelper.ensureLocationSettings(requireActivity())
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = CoordinatorListBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * A cache miss is dropped without logging. Any other exception is logged, and if a view
     * exists, the loader's listeners are told it was canceled, the loader is queued for retry and
     * the toolbar shows the error. Without a view, the error is only logged and nothing is queued
     * for retry.
     */
    fun reportError(
            exception: Exception,
            subscriberLoader: AbstractCachedLoader<*>
    ) {
        if (exception is CachedFileLoader.CacheMissException) {
            return
        }
        Log.e(TAG, exception.message, exception)
        // Errors can arrive after onDestroyView, so this block is skipped when there is no
        // binding.
        _binding?.apply {
            subscriberLoader.notifyListenersCanceled()
            cancelables.add(LoaderCancelTask(subscriberLoader))
            toolbar.showError()
        }
    }

    fun updateFavorite(favorite: Favorite) {
        homescreenAdapter.onFavoriteAdded(favorite)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun onFavoriteMoved(fromPosition: Int, toPosition: Int) {
        homescreenAdapter.moveFavorite(fromPosition, toPosition)
    }

    fun removeFavorite(favoriteId: Int) {
        homescreenAdapter.updateFavoriteById(favoriteId)
    }

    fun updateOrt(ort: Ort?) {
        if (ort == null) {
            // The holder is looked up at the adapter's fixed end index. When that row is not laid
            // out, the lookup returns null and no update happens.
            val holder = _binding?.recyclerView?.findViewHolderForAdapterPosition(homescreenAdapter.getFixedEndIndex()) as HomescreenAdapter.GpsViewHolder?
            holder?.updateState()
        } else {
            homescreenAdapter.updateFavoritesForOrt(ort)
        }
    }

    fun onFavoriteUpdated(favorite: Favorite) {
        homescreenAdapter.removeFavoriteItem(favorite)
    }

    fun reloadItems() {
        homescreenAdapter.onPause()
    }

    fun addProduct(product: Product) {
        homescreenAdapter.addProduct(product)
    }

    fun moveProduct(fromPosition: Int, toPosition: Int) {
        homescreenAdapter.moveProduct(fromPosition, toPosition)
    }

    fun removeProduct(product: Product) {
        homescreenAdapter.removeProduct(product)
    }

    fun resetProducts() {
        homescreenAdapter.refreshPollenSubscription()
    }

    /**
     * The location states are refreshed before the adapter's onStart runs.
     */
    override fun onResume() {
        super.onResume()
        // Back from the location settings (or switched there while away): the states are read anew.
        viewModel.refreshStates(requireContext())
        homescreenAdapter.onStart()
    }

    fun refreshBadges() {
        homescreenAdapter.collapseMoreItem()
    }

    fun setEditMode(enabled: Boolean) {
        homescreenAdapter.setWeatherOnSite(enabled)
    }

    override fun onPause() {
        super.onPause()
        // Drops the result listener so results are not delivered while paused.
        // PENDING(listener type unknown: nothing else names it): setOnResultListener(null)
        binding.errorView.reset()
        homescreenAdapter.onStop()
    }

    fun refreshProducts() {
        homescreenAdapter.onStart()

    }

    fun showPlanB() {
        planBManager.startBilling(requireActivity())
    }

    fun refreshFavorites() {
        homescreenAdapter.onStop()
    }

    /**
     * Called from the error view's retry callback set in onViewCreated. It clears the toolbar menu
     * and error view, reloads every queued loader in order, and then empties the queue.
     */
    fun runPendingCancels() {
        binding.toolbar.clearMenu()
        binding.errorView.reset()
        for (task in cancelables) {
            task.cancel()
        }
        cancelables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(binding.toolbar)
        binding.toolbar.inflateMenu(R.menu.homescreen_menu)
        binding.toolbar.setNavigationContentDescription(R.string.label_back_button)

        binding.errorView.setRetryCallback { runPendingCancels() }

        // On each products emission, the overlays are refreshed and the more item's holder is
        // rebound directly. It is found by its stable item id, so only a holder currently on
        // screen is rebound.
        viewLifecycleOwner.collectWhenStarted(newBadgesManager.products) { products ->
            homescreenAdapter.refreshProductOverlays(products)
            val item = homescreenAdapter.moreItem
            val viewHolder = binding.recyclerView.findViewHolderForItemId(item.itemId) as HomescreenAdapter.MoreViewHolder?
            viewHolder?.bindMore(item)
        }

        homescreenAdapter.setupRecyclerView(binding.recyclerView)
        binding.floatingButton.setExtended(isExtended)
        binding.recyclerView.addOnScrollListener(ScrollListener(binding, this))
        // Both values are read before waiting for billing. Inside the callback, needsPurchase is
        // read again. For example, if no promo code exists and needsPurchase is true at first but
        // false once billing is ready, the fragment is reloaded. When only restart is true, the
        // callback runs but does nothing.
        val needsPurchase = planBManager.needsPurchase()
        val restart = !planBManager.isPurchaseAcknowledged
        if (planBManager.hasPromoCode().not() && (needsPurchase || restart)) {
            planBManager.runWhenReady(context) {
                if (needsPurchase) {
                    if (!planBManager.needsPurchase()) {
                        reloadFragment()
                    }
                }
            }
        }


        // The checks run in this order, so when both would hold, only the first branch runs. In
        // that branch the asset text is shown only when no purchase is needed.
        val application = dwdApplication
        if (application.isUpgradeFrom(2000)) {
            if (!planBManager.needsPurchase()) {
                AssetTextFragment.newInstanceWithUpdate(InfoTexteUtil.getAssetPath(InfoTexteUtil.InfoTextName.UPDATE_2_0, context), true).show(
                        parentFragmentManager,
                        AssetTextFragment.TAG)
            }
        } else if (application.isUpgradeFrom(1900)) {
            showUpdateDialog()
        }
        // This flow is collected directly in the view's lifecycleScope on the main thread, so
        // collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            viewModel.getLocationState(LocationPermissionHelper.requiredAccuracy()).collect(LocationCollector(this@HomescreenFragment))
        }

        // The emitted value is not read; every emission only refreshes the fixed items.
        viewLifecycleOwner.collectWhenStarted(pushHelper.notificationsEnabled) { enabled: Boolean ->
            homescreenAdapter.notifyFixedItemsChanged()
        }

        // The pollen types are reloaded before the fixed items are told to redraw.
        viewLifecycleOwner.collectWhenStarted(pushHelper.pollenSettings) { settings: PollenSettings? ->
            homescreenAdapter.loadPollenTypes()
            homescreenAdapter.notifyFixedItemsChanged()
        }

        binding.floatingButton.setOnClickListener {
            pushFragment(HomescreenSearchFragment.newInstance(), HomescreenSearchFragment.getFragmentTag())
        }
    }

    /**
     * Returns true only when this fragment is the last back stack entry, after finishing the
     * activity; otherwise it returns false.
     */
    override fun isNavigationEnabled(): Boolean {
        if (parentFragmentManager.backStackEntryCount == 1) {
            // last entry on the back stack: close the activity
            requireActivity().finish()
            return true
        }
        return false
    }

    /**
     * Each handled id returns true. The dismiss-error item returns true even when no error is
     * visible.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean = when (menuItem.itemId) {
        R.id.menu_info -> {
            pushFragment(HomescreenInfoFragment.newInstance(), HomescreenInfoFragment.TAG)
            true
        }
        R.id.menu_dismiss_error -> {
            if (binding.errorView.isErrorVisible)
                binding.errorView.hideError()
            true
        }
        R.id.menu_app_info -> {
            pushFragmentWithTransition(InfoFragment.newInstance(), InfoFragment.TAG, true, CustomTransition.SLIDE_IN_BOTTOM)
            true
        }
        else -> super.onMenuItemClick(menuItem)
    }

    /**
     * The dialog cannot be cancelled, so it closes only through its OK button.
     */
    private fun showUpdateDialog() {
        DialogBuilder(requireContext())
                .setTitle(R.string.dialog_title_new_version)
                .setMessage(R.string.dialog_message_new_version)
                .setPositiveButton(R.string.label_button_ok) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                .setCancelable(false)
                .show()
    }

    companion object {
        /**
         * The tag is the class's canonical name and is used to identify this fragment.
         */
        val TAG = HomescreenFragment::class.java.canonicalName
        fun createInstance(): HomescreenFragment = HomescreenFragment()
    }
}
