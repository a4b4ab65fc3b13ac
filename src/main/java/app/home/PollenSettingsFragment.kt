/*
 * Builds one row per pollen type, each with a switch for whether the type is enabled
 * (PollenSettings) and a seek bar for its warning level (PollenSubscription), both read from and
 * written back to StorageManager. Every change then goes through loadSubscription, which shows a
 * spinner and registers push via PushManager. Success posts onSettingsSaved, which starts GPS push
 * registration and may forward the settings to NotificationSettingsManager. Failure shows an error
 * view whose retry repeats the same call. The binding exists only from onCreateView on.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.FadeTransitionMarker
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.gpspush.GpsPushRegistrationManager
import de.weldaro.ixvilin.gpspush.pollen.PollenLoadSeverity
import de.weldaro.ixvilin.net.push.PushManager
import de.weldaro.ixvilin.pollen.PollenType
import de.weldaro.ixvilin.shared.general.PollenSettings
import de.weldaro.ixvilin.util.NotificationSettingsManager
import app.ui.binding.PollenSettingsBinding
import app.ui.binding.SeekBarRowBinding

class PollenSettingsFragment : BaseFragment(), FadeTransitionMarker {
    /**
     * It is set in onCreate, so it is ready before onCreateView reads the stored settings.
     */
    private lateinit var storageManager: StorageManager
    private var binding: PollenSettingsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        storageManager = StorageManager.getInstance(getContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PollenSettingsBinding.inflate(inflater, container, false)

        setupToolbar(getBinding().toolbar)

        val pollenSubscription = storageManager.pollenSubscription
        val pollenSettings = storageManager.pollenSettings

        // Exactly these four types get a row, in this order; the extension helpers throw
        // IllegalArgumentException for any other type.
        for (type in listOf(PollenType.HASEL, PollenType.ERLE, PollenType.BIRKE, PollenType.GRAESER)) {
            val row = SeekBarRowBinding.inflate(inflater, getBinding().rowContainer, false)
            row.subtitle.setText(type.titleRes)
            row.icon.setImageResource(type.iconRes)
            // This requires stored pollen settings, since a null value throws here, and the same
            // holds for the subscription below.
            row.switchView.isChecked = pollenSettings!!.isTypeEnabled(type)
            updateRowState(row, pollenSettings.isTypeEnabled(type))
            // The listener is attached after the initial isChecked, so filling in the stored state
            // does not save or re-register anything.
            row.switchView.setOnCheckedChangeListener { compoundButton, b ->
                handleToggle(this, type, row, compoundButton, b)
            }
            row.seekBar.setOnSeekBarChangeListener { item, fromUser ->
                onLevelSelected(row, this, type, item, fromUser)
            }
            // Seek bar positions are zero-based, stored levels start at 1
            row.seekBar.setItem(pollenSubscription!!.getTypeLevel(type) - 1)

            getBinding().rowContainer.addView(row.root)
        }
        getBinding().errorView.setTitle(R.string.load_error_title)
        getBinding().errorView.setText(R.string.load_error_text)

        return getBinding().root
    }

    private fun getBinding(): PollenSettingsBinding {
        return binding!!
    }


    private fun loadSubscription(pollenSettings: PollenSettings?) {
        getBinding().loadingView.show()
        getBinding().errorView.hide()
        // The retry reuses the same settings object, so a retried toggle still reaches
        // NotificationSettingsManager.
        getBinding().errorView.setRetryCallback { retryReload(this, pollenSettings) }

        // Success is posted to the root view so the UI work runs on its thread, while errors go
        // straight to handleError.
        PushManager.registerPushWithCallbacks(requireContext(), { getBinding().root.post { onSettingsSaved(this, pollenSettings) } }, { error: Exception -> handleError(this, error) })
    }

    private fun updateRowState(row: SeekBarRowBinding, enabled: Boolean) {
        row.seekBar.isEnabled = enabled
        row.container.setAlpha(if (enabled) 1f else 0.5f)
        // INVISIBLE rather than GONE keeps the label's space, so a disabled row keeps its height.
        row.title.setVisibility(if (enabled) View.VISIBLE else View.INVISIBLE)
    }

    companion object {
        private val TAG: String = PollenSettingsFragment::class.java.canonicalName

        val tag: String
            get() = TAG

        fun create(): PollenSettingsFragment {
            return PollenSettingsFragment()
        }

        private fun handleToggle(fragment: PollenSettingsFragment, type: PollenType, row: SeekBarRowBinding, button: CompoundButton, isChecked: Boolean) {
            // The toggled flag is written to storage before the row is updated and registration
            // runs with the new settings.
            val settings = fragment.storageManager.pollenSettings!!.withTypeEnabled(type, isChecked)
            fragment.storageManager.pollenSettings = settings
            fragment.updateRowState(row, isChecked)
            fragment.loadSubscription(settings)
        }

        private fun onLevelSelected(row: SeekBarRowBinding, fragment: PollenSettingsFragment, type: PollenType, item: Int, fromUser: Boolean) {
            // Items 0 to 3 index the PollenLoadSeverity entries, so item 2 shows the third
            // severity, and item 4 or above means pushes are off. The label updates on every call,
            // but only moves made by the user are saved.
            if (item < 4) {
                row.title.setText(fragment.getString(R.string.warn_level_from, fragment.requireContext().getString(PollenLoadSeverity.entries[item].titleRes)))
            } else {
                row.title.setText(fragment.getString(R.string.pollen_push_off))
            }
            if (fromUser) {
                // Stored levels are the item plus one, so item 4 (off) is saved as 5.
                fragment.storageManager.pollenSubscription = fragment.storageManager.pollenSubscription.withTypeLevel(type, item + 1)
                GpsPushRegistrationManager.registerInBackground(fragment.requireContext())
                // The stored registration is marked stale, so the next registration is sent again.
                fragment.storageManager.updateLastRegistered(null)
                // Passing null makes onSettingsSaved skip the notification settings update.
                fragment.loadSubscription(null)
            }
        }

        private fun retryReload(fragment: PollenSettingsFragment, pollenSettings: PollenSettings?) {
            fragment.loadSubscription(pollenSettings)
        }

        private fun onSettingsSaved(fragment: PollenSettingsFragment, pollenSettings: PollenSettings?) {
            fragment.getBinding().loadingView.hide()
            GpsPushRegistrationManager.registerInBackground(fragment.requireContext())
            // Only toggles and their retries pass settings, so only they reach
            // NotificationSettingsManager.
            if (pollenSettings != null) {
                NotificationSettingsManager.getInstance(fragment.requireContext()).updatePollenSettings(pollenSettings)
            }
        }

        private fun handleError(fragment: PollenSettingsFragment, exception: Exception) {
            // This hides the spinner and shows the error view, whose retry callback was set by the
            // failed loadSubscription call.
            fragment.getBinding().loadingView.hide()
            fragment.getBinding().errorView.show()
            exception.printStackTrace()
        }
    }
}
