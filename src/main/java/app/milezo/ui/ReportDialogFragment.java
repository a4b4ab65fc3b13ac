package app.milezo.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.loader.ImageTask;
import app.loader.JsonLoader;
import app.request.ReportPayload;
import app.result.ApiConfig;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.controller.ReportReason;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.db.items.UserReportAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for selecting the reasons for reporting a message.
 */
public class ReportDialogFragment extends DialogFragment {

    /**
     * Bundle keys under which newInstance stores the constructor data; onCreate reads them back
     * with the same keys, so both sides must use these constants.
     */
    private static final String ARG_HAS_IMAGE = "ARG_HAS_IMAGE";
    private static final String ARG_MELDUNG_ID = "ARG_MELDUNG_ID";
    /**
     * Tag passed to Log.e when sending the report fails.
     */
    public static final String logTag = "d6.x0";

    /** The tag the report screens show this dialog under. */
    public static final String TAG = ReportDialogFragment.class.getCanonicalName();

    /**
     * The checkbox for inappropriate images
     */
    private CheckBox imageCheckBox;
    /**
     * The checkbox for inappropriate meteorological data
     */
    private CheckBox meteoCheckBox;
    /**
     * The submit action for sending the report
     */
    private Button submitButton;

    /**
     * List of selected {@link ReportReason}
     */
    private List<ReportReason> reasons = new ArrayList<>();
    /**
     * Whether the reported message has an image; enables the image checkbox
     */
    private boolean hasImage;
    /**
     * The message id of the affected message
     */
    private long messageId;
    /**
     * Storage for adding the new report state
     */
    private StorageManager storageManager;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Touching outside must not close the dialog, so a partly made choice is only dropped
        // through the cancel button.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Creates a new instance with the required information for sending the report
     *
     * @param messageId the specific id of the message to be reported
     * @param hasImage  whether the message has an image attached
     * @return the new dialog
     */
    public static ReportDialogFragment newInstance(final long messageId, final boolean hasImage) {
        // Values go into the arguments bundle rather than fields so they survive the fragment
        // being recreated by the system.
        Bundle args = new Bundle();
        args.putLong(ARG_MELDUNG_ID, messageId);
        args.putBoolean(ARG_HAS_IMAGE, hasImage);
        ReportDialogFragment dlg = new ReportDialogFragment();
        dlg.setArguments(args);
        return dlg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires newInstance to have been used; with no arguments getArguments() is null and
        // this throws.
        this.hasImage = getArguments().getBoolean(ARG_HAS_IMAGE);
        this.messageId = getArguments().getLong(ARG_MELDUNG_ID);
        // requireContext() is valid here because onCreate runs after the fragment is attached.
        this.storageManager = StorageManager.getInstance(requireContext());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View dialogView = inflater.inflate(R.layout.dlg_fragment_solvotia_report_dialog, container, false);

        View canelBtn = dialogView.findViewById(R.id.btn_reportdlg_cancel);
        submitButton = (Button) dialogView.findViewById(R.id.btn_reportdlg_submit);
        meteoCheckBox = (CheckBox) dialogView.findViewById(R.id.cb_reportdlg_wetter);
        imageCheckBox = (CheckBox) dialogView.findViewById(R.id.cb_reportdlg_img);

        canelBtn.setOnClickListener(new CancelClickForwarder(this));

        // Without an image the image reason cannot be chosen, so only the meteo reason can enable
        // submit.
        imageCheckBox.setEnabled(hasImage);
        imageCheckBox.setOnCheckedChangeListener(new CheckedChangeForwarder(this));
        meteoCheckBox.setOnCheckedChangeListener(new MeteoCheckedChangeForwarder(this));

        // Submit is only enabled once at least one reason is checked, through the checkbox
        // listeners.
        submitButton.setOnClickListener(new ReportSubmitClickForwarder(this));
        return dialogView;
    }

    /**
     * Closes the dialog
     */
    private void onCancel(final View view) {
        dismiss();
    }

    /**
     * Updates report reason list on checkbox change for the specific reason
     * Also toggle the submit button when satisfying the minimum presets for the Service
     *
     * @param compoundButton which was clicked
     * @param state          boolean value
     */
    private void onImageReasonChanged(CompoundButton compoundButton, boolean state) {
        // Checking always enables submit; unchecking disables it only when the other reason is
        // unchecked too, so submit is enabled exactly while the list is non-empty.
        if (state) {
            submitButton.setEnabled(true);
            reasons.add(ReportReason.INAPPROPRIATE_IMAGE);
        } else {
            // Removes the first matching entry; the list holds each reason at most once because a
            // checkbox only reports real state changes.
            reasons.remove(ReportReason.INAPPROPRIATE_IMAGE);
            if (!meteoCheckBox.isChecked()) {
                submitButton.setEnabled(false);
            }
        }
    }

    /**
     * Updates report reason list on checkbox change for the specific reason
     * Also toggle the submit button when satisfying the minimum presets for the Service
     *
     * @param compoundButton which was clicked
     * @param state          boolean value
     */
    private void onMeteoReasonChanged(CompoundButton compoundButton, boolean state) {
        // Same rule as the image reason, with the roles of the two checkboxes swapped.
        if (state) {
            submitButton.setEnabled(true);
            reasons.add(ReportReason.INAPPROPRIATE_METEO);
        } else {
            reasons.remove(ReportReason.INAPPROPRIATE_METEO);
            if (!imageCheckBox.isChecked()) {
                submitButton.setEnabled(false);
            }
        }
    }

    /**
     * Sends the report with the selected reasons and shows a message dialog while sending.
     *
     * @param view ignored
     */
    private void submitReport(final View view) {
        // The report carries the message id, the currently selected reasons and the device id from
        // storage.
        final ReportPayload payload = new ReportPayload(ApiConfig.buildReport(messageId, reasons, storageManager.getDeviceId()));
        JsonLoader<String> reportRequest = new JsonLoader<>(payload, String.class);
        // The response is kept as a raw string instead of being parsed as JSON.
        reportRequest.setParseJson(false);

        final ImageTask<String, JsonLoader<String>> apiTask = new ImageTask<>();
        final MessageDialogFragment sendingMsgDialog = MessageDialogFragment.newInstance(R.string.send_report_title, R.string.send_report_text, false);
        sendingMsgDialog.show(getParentFragmentManager(), MessageDialogFragment.TAG);
        // Resend reuses the same task and request, so a retry sends an identical payload.
        sendingMsgDialog.setOnRetryClickListener(new RequestClickForwarder(apiTask, reportRequest));

        // Callbacks are set before execute so a fast response cannot arrive with no handler
        // attached.
        apiTask.setSuccessCallback(new StringReportCallback(this, sendingMsgDialog))
                .setErrorCallback(new ReportErrorCallback(this, sendingMsgDialog));
        apiTask.load(reportRequest);
    }

    /**
     * Stores the report, refreshes the milezo view if present and closes this dialog.
     *
     * @param messageDialog the dialog shown while sending the report
     * @param s             the response
     * @param jsonLoader    the request
     */
    private void onReportSucceeded(MessageDialogFragment messageDialog, String s, JsonLoader jsonLoader) {
        // The report is stored locally with the current time before the milezo view is
        // refreshed.
        storageManager.addUserReportReport(new UserReportAction(messageId, System.currentTimeMillis()));

        // Parent view refresh and the success notice on the sending dialog only happen when the
        // milezo fragment is present; this dialog is dismissed in either case.
        final Fragment fragment = messageDialog.getParentFragmentManager().findFragmentByTag(SolvotiaFragment.Companion.getTag());
        if (fragment != null) {
            SolvotiaFragment solvotiaFragment = (SolvotiaFragment) fragment;
            solvotiaFragment.loadData();
            solvotiaFragment.backToNormalMode();

            messageDialog.showReminderOrRetry();
        }

        dismiss();
    }

    /**
     * Closes the message dialog, logs the error and closes this dialog
     *
     * @param messageDialog the report {@link MessageDialogFragment} to close
     * @param e             the occurred exception
     */
    private void onReportFailed(MessageDialogFragment messageDialog, Exception e) {
        // The sending dialog is told first, then the error is logged and this dialog closes, so no
        // retry is offered from here.
        messageDialog.showError();
        Log.e(logTag, e.getMessage(), e);
        dismiss();
    }

    // Entry points used by the listener classes of this dialog

    public static void onCancelClick(ReportDialogFragment fragment, View view) {
        fragment.onCancel(view);
    }

    /**
     * The view argument is ignored; it only matches the click callback shape.
     */
    public static void executeRequest(ImageTask task, JsonLoader request, View view) {
        task.load(request);
    }

    public static void onSubmitClick(ReportDialogFragment fragment, View view) {
        fragment.submitReport(view);
    }

    public static void onReportError(ReportDialogFragment fragment, MessageDialogFragment messageDialog, Exception e) {
        fragment.onReportFailed(messageDialog, e);
    }

    public static void onImageChecked(ReportDialogFragment fragment, CompoundButton compoundButton, boolean state) {
        fragment.onImageReasonChanged(compoundButton, state);
    }

    public static void onMeteoChecked(ReportDialogFragment fragment, CompoundButton compoundButton, boolean state) {
        fragment.onMeteoReasonChanged(compoundButton, state);
    }

    public static void onReportSuccess(ReportDialogFragment fragment, MessageDialogFragment messageDialog, String s, JsonLoader jsonLoader) {
        fragment.onReportSucceeded(messageDialog, s, jsonLoader);
    }

}
