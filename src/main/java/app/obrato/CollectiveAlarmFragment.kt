/*
 * Shows the user's saved groups from sammelfavoriten as a list, each with its load state, plus a
 * trailing row for adding a new group. On each resume the stored groups are read again and passed
 * to StationWarningViewModel; on pause its loaders are cleared. Results come back through the view
 * model's live data into applyGroupItems, which picks between the error view, the loading view and
 * the list. Tapping a group opens a dialog that can open the group's settings or delete it; a long
 * press opens the group's station warnings.
 */
package app.obrato

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.obrato.adapter.GroupAdapter
import app.obrato.items.AddGroupItem
import app.obrato.items.EmptyStateItem
import app.pushgroup.model.LoadState as GroupItemState
import app.pushgroup.model.PushGroupWarning as GroupItemWrapper
import app.obrato.items.GroupListItem
import app.loader.CachedFileLoader
import app.pushgroup.viewmodel.StationWarningViewModel
import app.ui.binding.ListScreenBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import de.weldaro.ixvilin.HomescreenFragment
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.FadeTransitionMarker
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.net.push.PushManager
import de.weldaro.ixvilin.shared.general.PushGroup
import de.weldaro.ixvilin.util.InfoTexteUtil
import de.weldaro.ixvilin.views.FloatingErrorView
import de.weldaro.ixvilin.views.FloatingLoadingView

class CollectiveAlarmFragment : BaseFragment(), FadeTransitionMarker {
    private var viewBinding: ListScreenBinding? = null

    private lateinit var adapter: GroupAdapter

    /**
     * checkNotNull throws IllegalStateException when accessed before onCreateView or after
     * onDestroyView, so view work must stay inside that window.
     */
    private val binding get() = checkNotNull(this.viewBinding)

    private val viewModel: StationWarningViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.viewBinding = ListScreenBinding.inflate(inflater, container, false)
        return this.binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // instance itself lives on.
        this.viewBinding = null
    }

    override fun onPause() {
        super.onPause()

        // Paired with the reload in onResume, so loading only runs while the fragment is in the
        // foreground.
        this.viewModel.clearLoaders()
    }

    override fun onResume() {
        super.onResume()

        this.loadFavoriteGroups()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.setupToolbar(this.binding.toolbar)
        this.binding.toolbar.setInfoText(InfoTexteUtil.getInfoText(InfoTexteUtil.InfoTextName.GEBIETSWARNUNG, this.requireContext()), false)

        // Retry goes through the same path as onResume, which re-reads storage and hides the error
        // view before loading.
        this.binding.errorView.setRetryCallback { this.loadFavoriteGroups() }

        val activity = this.requireActivity()
        val clickListener: GroupItemClickListener = object : GroupItemClickListener {
            override fun onGroupClick(pushGroup: PushGroup) {
                this@CollectiveAlarmFragment.showGroupDialog(pushGroup)
            }

            override fun onGroupLongClick(pushGroup: PushGroup) {
                this@CollectiveAlarmFragment.pushFragmentWithBackStack(StationWarningFragment.newInstance(pushGroup), StationWarningFragment.TAG, true)
            }
        }
        val callback: AddGroupCallback = object : AddGroupCallback {
            override fun onAction() {
                this@CollectiveAlarmFragment.pushFragmentWithBackStack(PushGroupFragment.createInstance(), PushGroupFragment.fragmentTag, true)
            }
        }
        // The adapter is lateinit and must be set here before the observer below can deliver items
        // into applyGroupItems.
        this.adapter = GroupAdapter(activity, clickListener, callback)
        this.binding.list.adapter = this.adapter

        // Bound to viewLifecycleOwner, so results stop arriving once the view is destroyed and the
        // binding is null.
        this.viewModel.getWarningsLive().observe(this.viewLifecycleOwner) { this.applyGroupItems(it) }
    }

    fun loadFavoriteGroups() {
        val favorites = StorageManager.getInstance(this.requireContext()).sammelfavoriten!!
        this.showFavoriteGroups(favorites)
    }

    fun applyGroupItems(data: java.util.ArrayList<GroupItemWrapper>?) {
        // Null and empty input both take the else branch.
        if (!data.isNullOrEmpty()) {
            // An error in any entry wins over loading. For example, states [Loading, Error] take
            // this branch, and [Loaded, Loading] take the loading branch. On either early return
            // the adapter keeps its previous items.
            val firstError = data.firstOrNull { it.state is GroupItemState.Error }
            if (firstError != null) {
                this.handleLoadError((firstError.state as GroupItemState.Error).exception)
                return
            } else if (data.any { it.state == GroupItemState.Loading }) {
                this.binding.loadingView.show()
                return
            }

            this.binding.errorView.hide()
            this.binding.loadingView.hide()

            // Only reached when every entry is neither Error nor Loading. The wrappers become list
            // rows directly, and the add row is appended last, so two groups give three rows.
            val items: MutableList<GroupListItem> = java.util.ArrayList(data)
            items.add(AddGroupItem())
            this.adapter.setItems(items)
        } else {
            val errorView = this.binding.errorView
            errorView.post(ShowErrorTask(errorView))
            val loadingView = this.binding.loadingView
            loadingView.post(ShowLoadingTask(loadingView))
            // Even with no groups, the list still offers the add row below the empty state row.
            this.adapter.setItems(listOf<GroupListItem>(EmptyStateItem(), AddGroupItem()))
        }
    }

    private fun showGroupDialog(group: PushGroup) {
        val builder = DialogBuilder(this.requireContext()).setTitle(R.string.waitningathering_dialog_title)

        val message = this.requireContext().getString(R.string.waitningathering_dialog_message)
        // The localized message carries a {GROUP} placeholder that is filled with the group's
        // name. The neutral button has no listener, so it only closes the dialog.
        builder.setMessage(message.replace("{GROUP}", group.name))
                .setPositiveButton(R.string.waitningathering_dialog_button_maps) { dialog, which -> this.openGroupSettings(group, dialog, which) }
                .setNegativeButton(R.string.waitningathering_dialog_button_delete) { dialog, which -> this.deleteGroup(group, dialog, which) }
                .setNeutralButton(R.string.abort, null)
                .show()
    }

    fun openGroupSettings(group: PushGroup, dialog: DialogInterface, which: Int) {
        this.pushFragment(PushGroupFragment.newInstance(group), PushGroupFragment.fragmentTag)
    }

    fun deleteGroup(group: PushGroup, dialog: DialogInterface, which: Int) {
        // Order matters here: the group is removed from storage first, so that re-registering push
        // and the reload below both see the list without it.
        StorageManager.getInstance(this.requireContext()).deletePushGroup(group.groupId)
        PushManager.registerPush(this.requireContext(), true)
        val favorites = StorageManager.getInstance(this.requireContext()).sammelfavoriten!!
        this.showFavoriteGroups(favorites)

        // The home screen is told to reset only if it is currently held by the parent fragment
        // manager under its tag.
        val homescreenFragment = this.parentFragmentManager.findFragmentByTag(HomescreenFragment.TAG) as HomescreenFragment?
        if (homescreenFragment != null) {
            homescreenFragment.resetProducts()
        }
    }

    private fun showFavoriteGroups(sammelFavoriten: java.util.ArrayList<PushGroup>) {
        // Showing loading and hiding any earlier error before the request gives the list a clean
        // state until the view model answers.
        this.binding.loadingView.show()
        this.binding.errorView.hide()

        this.viewModel.loadGroups(sammelFavoriten)
    }

    private fun handleLoadError(exception: Exception?) {
        // A cache miss returns without touching the views, so whatever was already shown stays
        // visible.
        if (exception is CachedFileLoader.CacheMissException) {
            // ignore
            return
        }

        this.binding.loadingView.hide()
        this.binding.errorView.show()
    }

    companion object {
        /**
         * Kept private and exposed read-only through logTag.
         */
        private val TAG: String = CollectiveAlarmFragment::class.java.canonicalName

        fun newInstance(): CollectiveAlarmFragment {
            return CollectiveAlarmFragment()
        }

        /** The posted hide of the error view once the groups are in. */
        @JvmStatic
        fun showError(view: FloatingErrorView) {
            view.hide()
        }

        /** The posted hide of the loading view once the groups are in. */
        @JvmStatic
        fun showLoading(view: FloatingLoadingView) {
            view.hide()
        }

        /**
         * Returns the fully qualified class name held in TAG.
         */
        val logTag: String
            get() = TAG
    }
}
