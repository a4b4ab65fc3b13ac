/*
 * Shows a confirmation dialog for deleting one user report, whose id comes from the arguments set
 * by newInstance. Confirming builds a delete request from that id and the device id, shows a
 * WarningFragment and loads the request through an ImageTask; the warning's retry listener reloads
 * the same loader. On success the deletion is recorded locally, a CrowdsourcingFragment or
 * SolvotiaFragment found by tag is refreshed and returned to normal mode, and the dialog
 * dismisses. On error the warning shows its error state and the dialog also dismisses.
 */
package app.userreport.history

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.app.Dialog
import androidx.fragment.app.DialogFragment
import app.warning.ui.WarningFragment
import app.milezo.ui.SolvotiaFragment
import app.request.UrlRequest
import app.result.ApiConfig
import app.ui.binding.ImageButtonRowBinding
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.db.items.UserReportAction
import app.loader.ImageTask
import app.loader.JsonLoader

class UserReportDeleteDialog : DialogFragment() {

    /**
     * Lazy, so requireContext runs on first use in deleteReport or handleDeleteSuccess, when the
     * fragment is attached.
     */
    private val storageManager: StorageManager by lazy { loadStorageManager() }
    private var _binding: ImageButtonRowBinding? = null

    /**
     * Valid only after onCreateView has inflated the binding; reading it earlier throws
     * NullPointerException.
     */
    private val binding: ImageButtonRowBinding
        get() = _binding!!
    fun loadStorageManager(): StorageManager =
        StorageManager.getInstance(requireContext())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = ImageButtonRowBinding.inflate(inflater, container, false)
        binding.iconImage.setOnClickListener{
            onCancelClick(it)
        }

        // requireArguments throws IllegalStateException if no arguments were set, and a missing
        // key reads as 0.
        val meldung_id = requireArguments().getLong("ARG_MELDUNG_ID")

        binding.actionButton.setOnClickListener { onDeleteClick(meldung_id, it)
        }

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Taps outside do not cancel the dialog; the cancel icon calls dismiss explicitly.
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    fun onCancelClick(it: View?) {
        dismiss()
    }

    fun onDeleteClick(meldungId: Long, view: View) {
        val loader: JsonLoader<String> = deleteReport(meldungId)
        val imageTask = ImageTask<String, JsonLoader<String>>()
        val warningFragment = WarningFragment.newInstance(R.string.delete_report_title, R.string.delete_report_text, false)
        // The warning is shown before the load starts so the callbacks and retry listener below
        // have it to update.
        warningFragment.show(parentFragmentManager, WarningFragment.TAG)
        warningFragment.setRetryListener{
            retryRequest(imageTask, loader, it)
        }
        imageTask
            .setSuccessCallback({ data, _ ->
                handleDeleteSuccess(meldungId, warningFragment, data, loader)
            })
            .setErrorCallback{ exception ->
                handleDeleteError(warningFragment, exception)
            }
        imageTask.load(loader)
    }

    private fun retryRequest(imageTask: ImageTask<String, JsonLoader<String>>, loader: JsonLoader<String>, it: View?) {
        imageTask.load(loader)
    }

    // Builds the loader for the delete request of the given report
    private fun deleteReport(meldungId: Long): JsonLoader<String> {
        // Precondition: a device id must already be stored, otherwise requireNotNull throws
        // IllegalArgumentException before any request is built.
        val deviceId: String = requireNotNull(storageManager.getDeviceId())
        var deleteUrl = ApiConfig.getDeleteUserReportUrl(meldungId, deviceId)
        val request = UrlRequest(deleteUrl)
        val loader = JsonLoader(request, String::class.java)
        loader.setNoStaleFallback(false)

        return loader
    }

    fun handleDeleteSuccess(meldungId: Long, warningFragment: WarningFragment, data: String?, loader: JsonLoader<String>){
        // Records the deletion with the current wall-clock time in milliseconds.
        storageManager.addUserReportDeletion(UserReportAction(meldungId, System.currentTimeMillis()))
        // Nullable cast: if no fragment has this tag the result is null and the refresh is
        // skipped.
        val crowdsourcingFragment =
            warningFragment.parentFragmentManager.findFragmentByTag(CrowdsourcingFragment.TAG) as CrowdsourcingFragment?
        if (crowdsourcingFragment != null) {
            crowdsourcingFragment.resetLoadingState()
            crowdsourcingFragment.returnToNormalMode()
        }

        val solvotiaFragment =
            warningFragment.parentFragmentManager.findFragmentByTag(SolvotiaFragment.tag) as SolvotiaFragment?
        if (solvotiaFragment != null) {
            solvotiaFragment.loadData()
            solvotiaFragment.backToNormalMode()
        }
        // Resets the warning to its initial state before this dialog closes.
        warningFragment.showInitialState()
        dismiss()
    }

    fun handleDeleteError(warningFragment: WarningFragment, exception: Exception) {
        warningFragment.showErrorState()
        // Logs under this dialog's canonical class name.
        Log.e(UserReportDeleteDialog.TAG, exception.message, exception)
        dismiss()
    }


    companion object {
        val TAG: String =
            UserReportDeleteDialog::class.java.canonicalName
        /**
         * Puts the id under the same key that onCreateView reads, and fragment arguments are kept
         * when the fragment is recreated.
         */
        fun newInstance(meldungId: Long): UserReportDeleteDialog {
            val args = Bundle()
            args.putLong("ARG_MELDUNG_ID", meldungId)
            val fragment = UserReportDeleteDialog()
            fragment.setArguments(args)
            return fragment
        }
    }
}
