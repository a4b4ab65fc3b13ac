/*
 * Lets the user edit a place's list of warning subscriptions. Each subscription has its own level
 * slider, and a master slider, a Vorabinformation checkbox and a clear-all button act on all of
 * them. onCreate reads the place and the list from the arguments, and onCreateView builds the
 * sliders. The listeners rewrite warnConfig and set configChanged on user changes. When navigating
 * back with changes, the fragment pops itself and hands the list to its target fragment. The
 * controls are disabled and dimmed without Play Services or while notifications are off, as
 * observed from pushManager.notificationsEnabled.
 */
package app.obrato

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.extensions.setEnabledRecursively
import app.extensions.collectWhenStarted
import app.extensions.isPlayServicesAvailable
import androidx.core.content.ContextCompat as ContextDrawableResolver
import app.ui.binding.SeekBarValueBinding
import app.ui.binding.SelectionFormBinding
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BackHandlingFragment
import de.weldaro.ixvilin.base.FadeTransitionMarker
import de.weldaro.ixvilin.shared.general.WarningSubscription
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.util.NotificationSettingsManager
import de.weldaro.ixvilin.util.ThemeUtil
import de.weldaro.ixvilin.views.SelectionSeekBar
import kotlin.math.min

class GroupPushConfigFragment : BackHandlingFragment(), FadeTransitionMarker {
    private var _binding: SelectionFormBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!

    private lateinit var ort: Ort

    private lateinit var sliders: Array<SelectionSeekBar?>
    private lateinit var warnConfig: ArrayList<WarningSubscription>
    @Suppress("UNCHECKED_CAST")
    private val pushManager by (lazy(SupplierAdapter(this)) as Lazy<NotificationSettingsManager>)

    /**
     * Besides toggling every child, disabling overlays a ColorDrawable of
     * background_transparent_high on both layouts, and enabling removes it.
     */
    private fun applyLayoutsEnabled(enable: Boolean) {
        binding.sectionLayout.setEnabledRecursively(enable)
        binding.bottomLayout.setEnabledRecursively(enable)

        if (enable) {
            binding.bottomLayout.foreground = null
            binding.sectionLayout.foreground = null
        } else {
            binding.bottomLayout.foreground = ColorDrawable(ContextDrawableResolver.getColor(requireContext(), R.color.background_transparent_high))
            binding.sectionLayout.foreground = ColorDrawable(ContextDrawableResolver.getColor(requireContext(), R.color.background_transparent_high))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both keys are written by newInstance; without arguments requireArguments throws, and a
        // missing or mistyped value fails the cast.
        ort = requireArguments().getSerializable("ort") as Ort
        warnConfig = requireArguments().getSerializable("warnConfig") as ArrayList<WarningSubscription>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context: Context = requireContext()

        _binding = SelectionFormBinding.inflate(LayoutInflater.from(context), container, false)

        setupToolbar(binding.toolbar)

        val hasPlayServices = context.isPlayServicesAvailable()

        // Hint row, only shown without Google Play Services; the settings are disabled then.
        binding.thirdRow.title.setText(R.string.Vorabinformation_einbezogen)
        binding.thirdRow.actionButton.visibility = View.GONE
        // Without Play Services the collector below returns early, so the layouts stay disabled
        // for the lifetime of the view.
        binding.thirdRow.root.visibility = if (hasPlayServices) View.GONE else View.VISIBLE
        applyLayoutsEnabled(hasPlayServices)

        // Hint row for blocked notifications
        binding.fourthRow.title.setText(R.string.warnings_warnings)
        binding.fourthRow.actionButton.text = getString(R.string.warnings_allow_push_notifications)
        binding.fourthRow.actionButton.setOnClickListener {
            requestNotificationPermission(context)
        }
        // With Play Services, every emitted value decides the hint's visibility and whether the
        // controls are enabled, overriding the initial enabling above.
        viewLifecycleOwner.collectWhenStarted(pushManager.notificationsEnabled) { enabled ->
            if (!hasPlayServices) return@collectWhenStarted

            if (enabled) {
                binding.fourthRow.root.visibility = View.GONE
                applyLayoutsEnabled(true)
            } else {
                binding.fourthRow.root.visibility = View.VISIBLE
                applyLayoutsEnabled(false)
            }
        }


        // All slider item
        binding.seekBar.setOnSeekBarChangeListener { progress, fromUser ->
            updateSliderLevel(progress, fromUser)
        }


        // Vorabinformation checkbox item
        binding.checkBox.isChecked = warnConfig.any { it.withVorabInfo }
        // The listener is attached after the initial isChecked assignment, so restoring the state
        // does not mark the config as changed.
        binding.checkBox.setOnCheckedChangeListener { _, isChecked -> setAllWithVorabInfo(isChecked) }


        // Disable all item
        binding.actionButton.setOnClickListener { clearAllLevels() }


        // Value sliders
        val bars = arrayOfNulls<SelectionSeekBar>(warnConfig.size)
        // perc and icons are indexed by subscription index, not by display position.
        val perc: Array<String> = resources.getStringArray(R.array.array_stufe_in_percentage)
        val icons = resources.obtainTypedArray(R.array.push_ta_icons)

        // Display order of subscription indices: views are added in this sequence, so the third
        // row shown is index 6, while bars[index] still stores by subscription index. warnConfig
        // must hold exactly ten entries, one per index 0–9.
        val viewOrder = intArrayOf(0, 1, 6, 3, 2, 7, 5, 4, 8, 9)

        viewOrder.forEach { index ->
            val itemBinding = SeekBarValueBinding.inflate(LayoutInflater.from(context), binding.bottomLayout, false).apply {
                icon.setImageResource(icons.getResourceId(index, 0))
                icon.setColorFilter(ThemeUtil.resolveColorAttr(context, de.weldaro.ixvilin.R.attr.colorOnSurface))
                value.text = perc[index]
            }
            val slider = itemBinding.seekBar
            bars[index] = slider

            // Set level range
            val levelOffset: Int
            val max: Int
            // Per-index bounds: index 2 gets setRange(1, 4), index 4 gets setRange(0, 1). The same
            // max is later passed as total, so a progress of at least max shows as deactivated.
            when (index) {
                0, 1, 3, 6 -> { levelOffset = 1; max = 4 }
                2          -> { levelOffset = 2; max = 4 }
                4          -> { levelOffset = 1; max = 1 }
                5          -> { levelOffset = 1; max = 2 }
                7          -> { levelOffset = 2; max = 3 }
                8          -> { levelOffset = 1; max = 3 }
                9          -> { levelOffset = 1; max = 1 }
                else       -> { levelOffset = 1; max = 4 }
            }
            slider?.setRange(levelOffset - 1, max)

            // Stored levels are 1-based and slider items are 0-based: warnLevel 3 selects item 2.
            val level: Int = warnConfig[index].warnLevel - 1
            slider?.setOnSeekBarChangeListener { progress, fromUser ->
                updateSubscriptionLevel(max, itemBinding, index, progress, fromUser)
            }
            slider?.setItem(level)

            // Indices 8 and 9 get fixed item colours instead of the default ones.
            when (index) {
                8 -> {
                    val colSelected: Int = context.getColor(R.color.gray_ec)
                    val colOutOfRange: Int = context.getColor(R.color.gray_d5)
                    slider?.setItemColors(colSelected, colSelected, colOutOfRange, colOutOfRange)
                    slider?.addSelectedItem(1)
                }
                9 -> {
                    val colSelected: Int = context.getColor(R.color.white)
                    slider?.setItemColors(colSelected, colSelected, colSelected, colSelected)
                }
            }

            binding.bottomLayout.addView(itemBinding.root)
        }
        // Recycled only after the loop, because every iteration reads a resource id from it.
        icons.recycle()


        // Override (master) slider item
        var minLevel = 4
        // The master slider starts at the lowest 0-based level among bars whose level is below
        // their offsetMax, or at 4 (deactivated) if none are. For example, warnLevels 3 and 2 give
        // minLevel 1.
        for (i in bars.indices) {
            val level = warnConfig[i].warnLevel - 1
            if (level < bars[i]!!.offsetMax) {
                minLevel = min(minLevel, level)
                Log.d(
                    "getWarnLevel()", "" + warnConfig[i].warnLevel
                )
                Log.d("alleLevel", "" + minLevel)
            }
        }
        sliders = bars
        binding.seekBar.setItem(minLevel)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null // Don't cache views, for memory leaks
    }

    /**
     * Without user changes the fragment just pops; otherwise it also returns the edited config.
     */
    private fun handleBack() {
        if (!configChanged) {
            parentFragmentManager.popBackStack() // Pop fragment.
        } else {
            setResultAndFinish()
        }
    }

    /**
     * Pops first, then delivers warnConfig under "config" with RESULT_OK and targetRequestCode. A
     * target fragment must have been set, or the !! throws.
     */
    private fun setResultAndFinish() {
        val intent = Intent()
        intent.putExtra("config", warnConfig)
        parentFragmentManager.popBackStack() // Pop fragment.
        targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent) // Set the result of this finished fragment to the waiting fragment.
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // 456 is the request code used by requestNotificationPermission.
            456 -> {
                // An interrupted request delivers empty results
                when (grantResults.firstOrNull()) {
                    PERMISSION_GRANTED -> {
                        pushManager.refreshNotificationsEnabled(requireContext())
                    }
                    PERMISSION_DENIED -> {
                        // After a denial, the system notification settings open only if the
                        // permission is still missing and pushManager reports that it can request
                        // it.
                        if (!pushManager.hasNotificationPermission(requireContext()) && pushManager.canRequestNotificationPermission(requireActivity())) {
                            pushManager.openNotificationSettings(requireActivity())
                        }
                    }
                    else -> {}
                }
            }
        }
    }



    /**
     * Set only by user-driven slider changes, the checkbox and clearAllLevels; handleBack uses it
     * to decide whether to return a result.
     */
    private var configChanged = false

    /**
     * Always writes level + 1 into warnConfig[index], whatever the source of the change. For index
     * 5 (max 2), progress 1 shows the level text with 2 and stores 2, while progress 2 shows
     * Deaktiviert and stores 3. Only user changes mark the config changed and resync the master
     * slider.
     */
    fun updateSubscriptionLevel(total: Int, itemBinding: SeekBarValueBinding, index: Int, level: Int, fromUser: Boolean) {
        // getString needs an attached fragment, so callbacks arriving after detach are ignored.
        if (!isAdded) return

        if (level < total) {
            itemBinding.title.text = getString(R.string.andere_params_stufe_level, (level + 1).toString())
        } else {
            itemBinding.title.text = getString(R.string.Deaktiviert)
        }

        warnConfig[index] = warnConfig[index].copy(warnLevel = level + 1)

        if (fromUser) {
            configChanged = true

            // Value slider item
            updateOverallLevel()
        }
    }

    /**
     * The master slider's text shows level progress + 1 below 4. A user change pushes the same raw
     * item to every value slider, without adjusting it to each slider's range.
     */
    fun updateSliderLevel(progress: Int, fromUser: Boolean) {
        if (!isAdded) return

        // Item 4 of the master slider stands for "deactivated".
        if (progress < 4) {
            binding.valueView.text = getString(R.string.andere_params_stufe_level, (progress + 1).toString())
        } else {
            binding.valueView.text = getString(R.string.Deaktiviert)
        }

        if (fromUser) {
            configChanged = true

            // Every slot was filled in onCreateView; requireNotNull throws if one was not.
            sliders.forEach { requireNotNull(it).setItem(progress) }
        }
    }

    /**
     * Recomputes the master value as the lowest current item among the sliders below their
     * offsetMax. If all are at or above it, the value stays 4.
     */
    private fun updateOverallLevel() {
        var min = 4

        sliders.forEach { slider ->
            if (requireNotNull(slider).currentItem < slider.offsetMax) {
                min = min(min, (slider.currentItem))
            }
        }
        // Skips setItem when the master slider already shows this value.
        if (min != binding.seekBar.currentItem) binding.seekBar.setItem(min)
    }

    /**
     * apply runs handleBack and then returns true, so each query both navigates back and reports
     * that navigation is enabled.
     */
    override fun isNavigationEnabled() = true.apply {
        handleBack()
    }

    /**
     * Replaces warnConfig with a new list of copies and marks the config changed, even if no value
     * differs.
     */
    fun setAllWithVorabInfo(withVorabInfo: Boolean) {
        warnConfig = warnConfig.map {
            it.copy(withVorabInfo = withVorabInfo)
        }.toCollection(ArrayList())
        configChanged = true
    }

    /**
     * Runs as a user change to 4, which deactivates every slider and sets configChanged.
     * Unchecking the box then clears withVorabInfo on all entries, but only if it was checked,
     * since the listener fires only on a state change.
     */
    fun clearAllLevels() {
        updateSliderLevel(4, true)
        binding.seekBar.setItem(4)
        binding.checkBox.isChecked = false
    }


    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33; older versions go straight to
     * the notification settings.
     */
    fun requestNotificationPermission(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Request code 456 is handled in onRequestPermissionsResult
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 456)
        } else {
            pushManager.openNotificationSettings(context)
        }
    }


    companion object {
        @JvmField
        val TAG = GroupPushConfigFragment::class.java.canonicalName

        /**
         * Looks up the manager with the fragment's context; requireContext throws if the fragment
         * is not attached.
         */
        @JvmStatic
        fun pushManagerOf(fragment: GroupPushConfigFragment): NotificationSettingsManager =
            NotificationSettingsManager.getInstance(fragment.requireContext())

        /**
         * Writes the two argument keys that onCreate reads back; instances must be created here.
         */
        fun newInstance(ort: Ort, warnConfig: ArrayList<WarningSubscription>): GroupPushConfigFragment {
            return GroupPushConfigFragment()
                .apply {
                    arguments = Bundle().apply {
                        putSerializable("ort", ort)
                        putSerializable("warnConfig", warnConfig)
                    }
                }
        }
    }
}
