/*
 * Shows a dialog that cannot be cancelled and moves through loading, progress in bytes, error and
 * a final message that can offer a push-reminder choice. Factory.create stores the title, message
 * and moveToMap flag in arguments, and onCreate reads them back. The moveToMap flag picks a
 * determinate bar with labels or an indeterminate spinner, and decides whether closing navigates
 * to the map product. showLoading, showError, updateProgress and showReminderOrRetry all
 * dereference the binding, so they can run only after onCreateView; of these, only updateProgress
 * first checks that a view exists.
 */
package app.milezo.ui

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.extensions.isPlayServicesAvailable
import app.ui.binding.ProgressPanelBinding
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.MainActivity
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.net.push.PushManager
import de.weldaro.ixvilin.util.NavigationUtil
import de.weldaro.ixvilin.util.NotificationSettingsManager
import de.weldaro.ixvilin.util.Product
import de.weldaro.ixvilin.util.ThemeUtil

class MessageDialogFragment : DialogFragment() {
    companion object {
        @JvmField
        val FACTORY = Factory()

        @JvmField
        val TAG = MessageDialogFragment::class.java.canonicalName

        /**
         * Bundle keys written by Factory.create and read in onCreate; both sides must use these
         * same constants.
         */
        private const val ARG_TITLE_RES = "ARG_TITLE_RES"
        private const val ARG_MESSAGE_RES = "ARG_MESSAGE_RES"
        private const val ARG_MOVE_TO_MAP = "ARG_MOVE_TO_MAP"

        /**
         * Java-friendly entry point that delegates to the shared FACTORY, so arguments are always
         * built in one place.
         */
        @JvmStatic
        fun newInstance(
            titleRes: Int,
            messageRes: Int,
            moveToMapFragment: Boolean,
        ): MessageDialogFragment =
            FACTORY.create(
                titleRes,
                messageRes,
                moveToMapFragment,
            )
    }

    /**
     * Copied from the arguments in onCreate and reused by onCreateView and showReminderOrRetry to
     * restore the original texts after showError replaces them.
     */
    private var titleRes = 0
    private var messageRes = 0
    private var moveToMap: Boolean = false
    private var binding: ProgressPanelBinding? = null
    /**
     * These three are lazy because requireContext only works once the fragment is attached, so the
     * first access must come after attachment.
     */
    private val storageManager: StorageManager by lazy {
        StorageManager.getInstance(requireContext())
    }
    private val permissionHelper: NotificationSettingsManager by lazy {
        NotificationSettingsManager.getInstance(requireContext())
    }
    /**
     * Computed once per instance, so a change in Play Services availability while the dialog is
     * open is not seen.
     */
    private val notificationSupported: Boolean by lazy {
        requireContext().isPlayServicesAvailable()
    }
    /**
     * Set by the host through setOnRetryClickListener; while it is null, retry only resets the
     * view to its loading look.
     */
    private var onRetryClickListener: View.OnClickListener? = null

    class Factory {
        fun create(
            titleRes: Int,
            messageRes: Int,
            moveToMapFragment: Boolean,
        ): MessageDialogFragment {
            // Values go through the arguments Bundle rather than constructor parameters, so they
            // survive the framework recreating the fragment.
            val args =
                Bundle()
                    .apply {
                        putInt(ARG_TITLE_RES, titleRes)
                        putInt(ARG_MESSAGE_RES, messageRes)
                        putBoolean(ARG_MOVE_TO_MAP, moveToMapFragment)
                    }
            return MessageDialogFragment()
                .also {
                    it.setArguments(args)
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press and outside taps are ignored, so the dialog stays until a button handler or
        // other code calls dismiss.
        setCancelable(false)
        titleRes = requireArguments().getInt(MessageDialogFragment.ARG_TITLE_RES)
        messageRes = requireArguments().getInt(MessageDialogFragment.ARG_MESSAGE_RES)
        moveToMap = requireArguments().getBoolean(MessageDialogFragment.ARG_MOVE_TO_MAP)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding =
            ProgressPanelBinding.inflate(
                inflater,
                container,
                false,
            ).apply {
                labelOne.setText(R.string.phaeno_report_title_tabortext)
                // With moveToMap the determinate bar and its label show; otherwise only the
                // circular spinner shows, the same split that showLoading reapplies.
                labelOne.visibility = if (moveToMap) View.VISIBLE else View.GONE
                progressBar.visibility = if (moveToMap) View.VISIBLE else View.GONE
                circularProgress.visibility = if (moveToMap) View.GONE else View.VISIBLE
                actionButton.setOnClickListener(View.OnClickListener { v -> dismissFragment(v) })
                // The title resource goes into subtitleText and the message into titleText;
                // showReminderOrRetry repeats this crossed mapping.
                subtitleText.setText(titleRes)
                titleText.setText(messageRes)
                buttonTwo.setOnClickListener(View.OnClickListener { v -> enableReminder(v) })
                buttonOne.setOnClickListener(View.OnClickListener { v -> disableReminder(v) })
            }
        return binding().rootView
    }

    /**
     * Restores the initial loading look and hides infoLayout; actionButton, labelTwo and
     * labelThree keep whatever visibility they had.
     */
    fun showLoading() {
        binding().let {
            it.labelOne.visibility = if (moveToMap) View.VISIBLE else View.GONE
            it.progressBar.visibility = if (moveToMap) View.VISIBLE else View.GONE
            it.circularProgress.visibility = if (moveToMap) View.GONE else View.VISIBLE
            it.infoLayout.visibility = View.INVISIBLE
        }
    }

    /**
     * Replaces the texts with fixed error strings tinted with the theme's colorError and wires
     * buttonThree to onRetryClicked; the original texts come back only through
     * showReminderOrRetry.
     */
    fun showError() {
        binding().let {
            it.actionButton.visibility = View.VISIBLE
            it.infoLayout.visibility = View.VISIBLE
            it.circularProgress.visibility = View.GONE
            it.progressBar.visibility = View.GONE
            it.labelOne.visibility = View.GONE
            it.labelTwo.visibility = View.GONE
            it.labelThree.visibility = View.GONE
            it.subtitleText.setText(R.string.phaeno_import_error_info_info_body)
            it.subtitleText.setTextColor(
                ThemeUtil.resolveColorAttr(
                    requireContext(),
                    R.attr.colorError,
                ),
            )
            it.titleText.setText(R.string.phaeno_import_error_info_info_title)
            it.iconView.setImageResource(R.drawable.ic_error)
            it.iconView.imageTintList =
                ColorStateList.valueOf(
                    ThemeUtil.resolveColorAttr(
                        requireContext(),
                        R.attr.colorError,
                    ),
                )
            it.buttonThree.setText(R.string.phaeno_report_button_close)
            it.buttonThree.setOnClickListener { v -> onRetryClicked(v) }
        }
    }

    fun updateProgress(
        amountOfBytesWritten: Long,
        maxSizeInBytes: Long,
    ) {
        // Skips the update when no view exists, such as before onCreateView or after the view is
        // destroyed.
        if (view != null) {
            val binding = binding()
            with(binding) {
                val itemsOfProgressPanelBinding = this@with
                // Posting to a view's queue runs applyProgress on the main thread, so progress can
                // be reported from a worker thread.
                labelTwo.post {
                    itemsOfProgressPanelBinding.applyProgress(amountOfBytesWritten, maxSizeInBytes)
                }
            }
        }
    }

    fun setOnRetryClickListener(listener: View.OnClickListener?) {
        onRetryClickListener = listener
    }

    /**
     * Hides every progress widget and shows the info block with the original texts. The reminder
     * choice group shows only if moveToMap is set, the user has not decided yet and Play Services
     * is available; in that case the close button is hidden, so the user must pick enable or
     * disable.
     */
    fun showReminderOrRetry() {
        binding().apply {
            infoLayout.visibility = View.VISIBLE
            actionButton.visibility = View.GONE
            circularProgress.visibility = View.GONE
            progressBar.visibility = View.GONE
            labelOne.visibility = View.GONE
            labelTwo.visibility = View.GONE
            labelThree.visibility = View.GONE
            val shouldAskForPush =
                moveToMap &&
                    !storageManager
                        .userDecidedAboutPhaenoReminder() &&
                    notificationSupported
            val decisionGroup = this.group
            decisionGroup.visibility =
                if (shouldAskForPush) View.VISIBLE else View.GONE
            buttonThree.visibility =
                if (shouldAskForPush) View.GONE else View.VISIBLE
            subtitleText.setTextColor(
                ThemeUtil.resolveColorAttr(
                    requireContext(),
                    R.attr.colorOnSurfaceVariant,
                ),
            )
            iconView.setImageResource(
                R.drawable.ic_notifications_active,
            )
            iconView.imageTintList =
                ColorStateList.valueOf(
                    ThemeUtil.resolveColorAttr(
                        requireContext(),
                        R.attr.colorOnSurfaceVariant,
                    ),
                )
            subtitleText.setText(titleRes)
            titleText.setText(messageRes)
            buttonThree.setText(
                R.string.alert_dialog_close,
            )
            buttonThree.setOnClickListener { v -> onCloseClicked(v) }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
        )
        // Reacts only to the request made by enableReminder with code 123; an empty result array,
        // as on an interrupted request, is ignored.
        if (requestCode == 123 && grantResults.isNotEmpty()) {
            if (grantResults[0] ==
                PackageManager.PERMISSION_GRANTED
            ) {
                // On grant, only the helper refresh runs: the choice is not stored and the dialog
                // stays open, so the user must tap enable again.
                permissionHelper.refreshNotificationsEnabled(requireContext())
            } else if (grantResults[0] ==
                PackageManager.PERMISSION_DENIED &&
                !permissionHelper.hasNotificationPermission(requireContext()) &&
                permissionHelper
                    .canRequestNotificationPermission(
                        requireActivity(),
                    )
            ) {
                // Reached on denial when permission is still missing and the helper says it can be
                // requested; the user is sent to the system notification settings.
                permissionHelper.openNotificationSettings(
                    requireActivity(),
                )
            }
        }
    }

    /**
     * Throws if called before onCreateView has assigned the binding.
     */
    private fun binding(): ProgressPanelBinding = binding!!

    /**
     * Shows decimal megabytes with one decimal in the default locale, so 2_500_000 of 10_000_000
     * reads 2.5/10.0 MB with percent 25. Percent is truncated. With max 0, the float division
     * gives Infinity or NaN, which toInt turns into Int.MAX_VALUE or 0.
     */
    private fun ProgressPanelBinding.applyProgress(
        written: Long,
        max: Long,
    ) {
        labelTwo.text =
            String.format(
                "%.1f/%.1f MB",
                written / 1_000_000f,
                max / 1_000_000f,
            )
        labelTwo.visibility = View.VISIBLE
        val percent =
            (written / max.toFloat() * 100).toInt()
        labelThree.text = percent.toString() + "%"
        labelThree.visibility = View.VISIBLE
        progressBar.setProgress(percent, true)
    }

    /**
     * Handler of the final close button: it dismisses first and navigates to the map only for
     * moveToMap dialogs.
     */
    fun onCloseClicked(v: View) {
        dismissFragment(v)
        if (moveToMap) {
            openPhaenologyMap()
        }
    }

    fun dismissFragment(v: View) = dismiss()

    /**
     * Switches back to the loading look before notifying the host, so the retry starts from a
     * visible progress state.
     */
    fun onRetryClicked(v: View) {
        showLoading()
        onRetryClickListener?.onClick(v)
    }

    /**
     * On Android 13 and above without notification permission, it only requests the permission and
     * returns, storing nothing. Otherwise it stores the enabled flag, registers for push,
     * dismisses and opens the map.
     */
    private fun enableReminder(v: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!permissionHelper.hasNotificationPermission(requireContext())) {
                requestPermissions(
                    arrayOf<String>(Manifest.permission.POST_NOTIFICATIONS),
                    123,
                )
                return
            }
        }
        storageManager.setPhaenoReminderPushEnabled(true)
        PushManager.registerPush(requireContext(), true)
        dismissFragment(v)
        openPhaenologyMap()
    }

    /**
     * Stores the reminder as disabled and moves on to the map without any permission request.
     */
    private fun disableReminder(v: View) {
        storageManager.setPhaenoReminderPushEnabled(false)
        dismissFragment(v)
        openPhaenologyMap()
    }

    /**
     * Clears the back stack to home before showing the map product; the cast throws if the host
     * activity is not a MainActivity.
     */
    private fun openPhaenologyMap() {
        NavigationUtil.popToHome(getParentFragmentManager())
        (requireActivity() as MainActivity)
            .showProduct(Product.SOLVOTIA_KARTE, true)
    }
}
