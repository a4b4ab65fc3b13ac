/*
 * Screen for creating or editing a push group, which holds a name, a list of places and a warning
 * configuration. The draft lives in PushGroupViewModel, and the name field, the place picker and
 * the warning config screen each write into it. Observers on the places list redraw the rows and
 * re-check whether saving is allowed. Edit mode means the view model has a selected group, set
 * from the fragment arguments. The changed flag records unsaved edits so that leaving in edit mode
 * prompts first, and saving stores the group, re-registers push and navigates back.
 */
package app.obrato

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.google.gson.Gson
import app.ui.binding.FormToolbarBinding
import databinding.PushgroupFavSingleBinding
import de.weldaro.ixvilin.HomescreenFragment
import de.weldaro.ixvilin.PushConfigFragment
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.FadeTransitionMarker
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.net.push.PushManager
import de.weldaro.ixvilin.shared.general.PushGroup
import de.weldaro.ixvilin.shared.general.PushGroupWarningSubscription
import de.weldaro.ixvilin.shared.general.WarningSubscription
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.shared.map.PushgroupOrt
import de.weldaro.ixvilin.util.InfoTexteUtil
import app.push.url.copyPushGroup
import app.push.url.iconResourceFor
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.pushgroup.viewmodel.PushGroupViewModel
import java.util.ArrayList

class PushGroupFragment : BaseFragment(), FadeTransitionMarker {

    private val viewModel by viewModels<PushGroupViewModel>()
    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
     * window.
     */
    private var binding: FormToolbarBinding? = null
    /**
     * Set by each user edit: a rename, adding or removing a place, or a new warning config.
     * Cleared on save or discard, and read only in edit mode by isNavigationEnabled.
     */
    private var changed = false

    companion object {
        private val TAG = PushGroupFragment::class.java.canonicalName
        private val PUSH_GROUP_ARG = "PUSH_GROUP"

        /**
         * Passed to setTargetFragment in openWarningConfig so onActivityResult can tell the config
         * screen's answer apart from other results.
         */
        private const val REQUEST_WARN_CONFIG = 17

        @JvmStatic
        fun onDismissDialogClick(dialog: DialogInterface, id: Int) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onCloseDialogClick(dialog: DialogInterface, id: Int) {
            dialog.dismiss()
        }

        /**
         * The argument's presence is what makes onViewCreated select the group and open in edit
         * mode.
         */
        @JvmStatic
        fun newInstance(pushGroup: PushGroup): PushGroupFragment {
            val fragment = PushGroupFragment()
            val args = Bundle()
            args.putSerializable(PUSH_GROUP_ARG, pushGroup)
            fragment.arguments = args
            return fragment
        }

        /**
         * No arguments are set, so the screen opens in create mode.
         */
        fun createInstance(): PushGroupFragment {
            return PushGroupFragment()
        }

        @JvmStatic
        val fragmentTag: String?
            get() = TAG
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_WARN_CONFIG && resultCode == Activity.RESULT_OK && data != null) {
            val config =
                data.getSerializableExtra("config") as java.util.ArrayList<WarningSubscription>

            Log.d("warnConfig", Gson().toJson(config))

            val list = ArrayList<PushGroupWarningSubscription>()
            list.addAll(
                config.map {
                    PushGroupWarningSubscription(
                        it.warnType,
                        it.warnLevel,
                        it.withVorabInfo,
                    )
                }
            )
            viewModel.setConfig(list)

            changed = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FormToolbarBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Called by the picker's result listener: the place is added to the draft, then the back press
     * pops the picker and the places observer redraws the rows.
     */
    fun onOrtSelected(ort: PushgroupOrt) {
        viewModel.addOrte(ort)
        activity?.onBackPressed()
        changed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = this.requireBinding()
        setupToolbar(binding.toolbar)

        // The group is selected only while none is selected yet, so a view model that outlives a
        // view recreation keeps the user's draft instead of being reset from the argument; the
        // draft is the result of copyPushGroup, not the argument object.
        if (arguments != null && arguments!!.containsKey(PUSH_GROUP_ARG)) {
            val pushGroup = arguments!!.getSerializable(PUSH_GROUP_ARG) as PushGroup
            binding.toolbar.setTitle(R.string.edit_group)
            if (viewModel.getSelectedGroupLive().value == null)
                viewModel.selectGroup(pushGroup.copyPushGroup())
        } else {
            binding.toolbar.setTitle(R.string.create_group)
            binding.toolbar.setInfoText(
                InfoTexteUtil.getInfoText(InfoTexteUtil.InfoTextName.GEBIETSWARNUNG_GRUPPE_ERSTELLEN,
                    requireContext()),
                false
            )
        }

        // Each change to the places list rebuilds the rows and re-evaluates the save button
        // through showOrts.
        viewModel.getOrteLive().observe(viewLifecycleOwner) { this.handleOrtsChanged(it) }

        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Every text change renames the draft and re-checks the save button. The setText in
            // the observer below also passes through here.
            override fun afterTextChanged(s: Editable?) {
                viewModel.renameGroup(s.toString())
                updateSaveButton()

                if (s.toString() != viewModel.getSelectedGroupLive().value?.name)
                    changed = true
            }
        })
        // Fills in the group name once, then stops listening
        viewModel.getSelectedGroupLive().observe(viewLifecycleOwner, object : Observer<PushGroup?> {
            override fun onChanged(t: PushGroup?) {
                if (t != null)
                    requireBinding().editText.setText(t.name)
                viewModel.getSelectedGroupLive().removeObserver(this)
            }
        })

        binding.secondButton.setOnClickListener { v: View -> this.openOrtPicker(v) }

        binding.firstButton.setOnClickListener { v: View -> this.savePushGroupClicked(v) }

        // isEditMode depends on the selectGroup call above having run. The menu is inflated only
        // when its item is missing, so a recreated view does not get duplicate entries.
        if (isEditMode()) {
            binding.firstButton.setText(R.string.save)
            if (binding.toolbar.menu.findItem(R.id.action_group_info) == null)
                binding.toolbar.inflateMenu(R.menu.menu_group)
        } else {
            binding.firstButton.setText(R.string.create_group)
        }
    }

    /**
     * Save is enabled only with at least one place and a non-blank name; secondLayout stays hidden
     * while there are no places.
     */
    fun updateSaveButton() {
        requireBinding().firstButton.isEnabled = isFormValid()
        requireBinding().secondLayout.visibility =
            if (!viewModel.getOrteLive().value.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * A null list is ignored and leaves the current rows unchanged.
     */
    fun handleOrtsChanged(ort: java.util.ArrayList<PushgroupOrt>?) {
        ort?.let { showOrts(ort) }
    }

    /**
     * Rebuilds firstLayout from scratch on each call. An empty list shows a single placeholder;
     * otherwise each place gets one row whose imageViewOne removes it. A config row is appended
     * last in both cases, so two places give three children.
     */
    fun showOrts(pushgroupOrte: List<PushgroupOrt>) {
        val inflater = LayoutInflater.from(context)

        val binding = this.requireBinding()
        binding.firstLayout.removeAllViews()

        if (pushgroupOrte.isEmpty()) {
            val view = inflater.inflate(R.layout.faker_search_ort, binding.firstLayout, false)
            binding.firstLayout.addView(view)
        } else {
            for (ort in pushgroupOrte) {
                val pushgroupBinding =
                    PushgroupFavSingleBinding.inflate(inflater, binding.firstLayout, false)
                pushgroupBinding.textViewOne.text = ort.name
                pushgroupBinding.textViewTwo.text = ort.subtitle
                pushgroupBinding.imageViewTwo.setImageResource(ort.iconResourceFor())

                pushgroupBinding.imageViewOne.setOnClickListener { v: View ->
                    this.selectOrt(
                        ort,
                        v
                    )
                }

                binding.firstLayout.addView(pushgroupBinding.root)
            }
        }

        val view = inflater.inflate(R.layout.faker_open_config, binding.firstLayout, false)
        view.findViewById<Button>(R.id.image_view_three).setOnClickListener { v: View ->
            this.openWarningConfig(
                v
            )
        }
        binding.firstLayout.addView(view)

        updateSaveButton()
    }

    /**
     * The picker reports back through the listener, not through a fragment result, and ends in
     * onOrtSelected.
     */
    fun openOrtPicker(view: View) {
        val fragment = SammelalarmierungSearchPlacesFragment.newInstance()
        fragment.setResultListener(object : SammelalarmierungSearchPlacesFragment.ResultListener {
            override fun onResult(ort: PushgroupOrt) {
                this@PushGroupFragment.onOrtSelected(ort)
            }
        })
        pushFragment(fragment, SammelalarmierungSearchPlacesFragment.TAG)
    }

    /**
     * Removes the place from the draft; the places observer then redraws the rows without it.
     */
    fun selectOrt(ort: PushgroupOrt, view: View) {
        viewModel.removeOrte(ort)
        changed = true
    }

    /**
     * Requires the config LiveData to hold a value, or the non-null assertion throws. Entries are
     * widened to WarningSubscription with blank strings and zero coordinates. The Ort carries only
     * the current name text, and the edited list comes back through the target fragment to
     * onActivityResult.
     */
    fun openWarningConfig(view: View) {
        val list = ArrayList<WarningSubscription>()

        list.addAll(viewModel.getConfigLive().value?.map {
            WarningSubscription(it.warnType, it.warnLevel, "", it.withVorabInfo, "", 0f, 0f, "")
        }!!)

        val config = GroupPushConfigFragment.newInstance(
            Ort("", requireBinding().editText.text.toString(), "", 0f, 0f, 0f, 0f, "", true),
            list
        )
        config.setTargetFragment(this, REQUEST_WARN_CONFIG)
        pushFragment(config, PushConfigFragment.CLASS_NAME)
    }

    fun savePushGroupClicked(view: View) {
        savePushGroup()
    }

    private fun closeScreen() {
        parentFragmentManager.popBackStack()
    }

    /**
     * Returns true on both paths. With unsaved edits in edit mode it only shows the dialog and
     * stays put; otherwise it clears the view model selection and pops this screen.
     */
    override fun isNavigationEnabled(): Boolean {
        if (changed && isEditMode()) {
            showUnsavedChangesDialog()
        } else {
            viewModel.clearSelection()
            closeScreen()
        }
        return true
    }

    /**
     * Only the remove item is handled here, and it returns true even when no group is selected.
     * The confirmation text has its {GROUP} placeholder replaced by the group name, and other
     * items go to the base class.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.action_group_remove) {
            val pushGroup: PushGroup? = viewModel.getSelectedGroupLive().value
            if (pushGroup != null) {
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.dialog_confirm_remove_group)
                    .setMessage(getString(R.string.dialog_confirm_remove_group_content).replace("{GROUP}",
                        pushGroup.name,
                        false))
                    .setPositiveButton(R.string.dialog_remove) {
                        dialog, id -> deletePushGroupAndClose(pushGroup,
                        dialog,
                        id)
                    }
                    .setNegativeButton(R.string.dialog_cancel, DialogDismissListener())
                    .show()
            }
            return true
        }
        return super.onMenuItemClick(menuItem)
    }

    /**
     * Leave is always offered. Save appears only when the form is valid; otherwise a cancel button
     * just closes the dialog. A touch outside does not close it, so the user must pick a button.
     */
    private fun showUnsavedChangesDialog() {
        val builder = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.unsaved_changes_alert_title)

        builder.setNegativeButton(R.string.unsaved_changes_alert_button_leave) { dialog: DialogInterface, which: Int ->
            discardAndClose(dialog,
                which)
        }

        if (isFormValid()) {
            builder.setMessage(R.string.unsaved_changes_alert_text_valid)
                .setPositiveButton(R.string.unsaved_changes_alert_button_save) { dialog: DialogInterface, which: Int ->
                    saveAndDismiss(dialog,
                        which)
                }
        } else {
            builder.setMessage(R.string.unsaved_changes_alert_text_invalid)
                .setNeutralButton(R.string.unsaved_changes_alert_button_cancel, CloseDialogClickListener())
        }

        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Clearing the flag first lets the screen close without prompting again.
     */
    fun discardAndClose(dialog: DialogInterface, id: Int) {
        changed = false
        dialog.dismiss()
        closeScreen()
    }

    /**
     * savePushGroup navigates back itself, so this method only has to dismiss the dialog.
     */
    fun saveAndDismiss(dialog: DialogInterface, id: Int) {
        changed = false
        savePushGroup()
        dialog.dismiss()
    }

    private fun isFormValid(): Boolean {
        return !viewModel.getOrteLive().value.isNullOrEmpty() && requireBinding().editText.text.isNotBlank()
    }

    /**
     * A null selected group means the group is created; otherwise the group is updated by its
     * groupId. Only the update path publishes a fragment result.
     */
    private fun savePushGroup() {
        val mgr = StorageManager.getInstance(requireContext())
        if (isNewGroup()) {
            mgr.createSammelfavorit(requireBinding().editText.text.toString(),
                viewModel.getOrteLive().value,
                viewModel.getConfigLive().value)
        } else {
            val pushgroup = viewModel.getSelectedGroupLive().value
            if (pushgroup != null) {
                mgr.updatePushGroup(pushgroup.groupId,
                    requireBinding().editText.text.toString(),
                    viewModel.getOrteLive().value,
                    viewModel.getConfigLive().value)

                val result = Bundle()
                // The result carries the selected group object from the view model under the same
                // string used as the request key.
                result.putSerializable("PUSH_GROUP_FRAGMENT_RESPONSE_KEY", pushgroup)
                setFragmentResult("PUSH_GROUP_FRAGMENT_RESPONSE_KEY", result)
            }
        }

        // Push registration is renewed after every save, both create and update.
        PushManager.registerPush(requireContext(), true)

        // The home screen is looked up by tag and refreshed only if it is present in the same
        // fragment manager.
        val homescreenFragment =
            parentFragmentManager.findFragmentByTag(HomescreenFragment.TAG) as HomescreenFragment?
        homescreenFragment?.resetProducts()

        // Cleared before navigating back so the saved state no longer counts as unsaved edits.
        changed = false

        requireActivity().onBackPressed()
    }

    private fun requireBinding(): FormToolbarBinding {
        // Throws IllegalStateException when called while no view exists.
        return checkNotNull(binding)
    }

    /**
     * The selected group is the single source for create versus edit, and isEditMode is simply its
     * negation.
     */
    private fun isNewGroup(): Boolean {
        return viewModel.getSelectedGroupLive().value == null
    }

    private fun isEditMode(): Boolean {
        return !isNewGroup()
    }

    /**
     * Deletes by groupId, renews push registration so the removed group stops receiving pushes,
     * then navigates back.
     */
    fun deletePushGroupAndClose(pushGroup: PushGroup, dialog: DialogInterface, id: Int) {
        StorageManager.getInstance(requireContext()).deletePushGroup(pushGroup.groupId)
        PushManager.registerPush(requireContext(), true)
        requireActivity().onBackPressed()
    }
}
