/*
 * Dialog that collects one or both report reasons for a single report and sends them. newInstance
 * stores the report id and image flag as arguments, which onCreate reads back. Each checkbox adds
 * or removes its ReportReason in reasons, enabling submit on a check and disabling it once both
 * boxes are clear. Submitting builds a request from the id, the reasons and the device id and
 * shows a WarningFragment while an ImageTask loads it. On success or error the dialog updates that
 * WarningFragment and dismisses itself.
 */
package app.userreport.history;

import androidx.fragment.app.DialogFragment;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.loader.BaseLoader;
import app.loader.ImageTask;
import app.loader.JsonLoader;
import app.request.ReportPayload;
import app.result.ApiConfig;
import app.warning.ui.WarningFragment;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.controller.ReportReason;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.db.items.UserReportAction;

import java.util.ArrayList;
import java.util.List;

public class ReportReasonDialog extends DialogFragment {

    /**
     * Used as the log tag when a submit fails.
     */
    public static final String TAG = "g6.u0";

    /**
     * Argument keys shared by newInstance and onCreate; if one side changes alone, onCreate reads
     * the Bundle defaults, 0 and false.
     */
    private static final String ARG_MELDUNG_ID = "ARG_MELDUNG_ID";
    private static final String ARG_HAS_IMAGE = "ARG_HAS_IMAGE";

    /**
     * Filled from arguments in onCreate; hasImage gates the image checkbox, and reportId goes into
     * the request and the stored action.
     */
    private boolean hasImage;
    private long reportId;

    /**
     * Assigned in onCreateView; each checkbox handler reads the other box before disabling submit,
     * so all three must be bound before either listener fires.
     */
    private CheckBox imageCheckBox;
    private CheckBox meteoCheckBox;
    private Button submitButton;

    /**
     * Reasons currently ticked, in tick order; a box toggled on, off, on adds, removes and adds
     * again, leaving exactly one entry for it.
     */
    private List<ReportReason> reasons = new ArrayList<>();

    /**
     * Set in onCreate; supplies the device id for the request and stores the UserReportAction
     * after a successful submit.
     */
    private StorageManager storageManager;

    /**
     * Manager this dialog was shown in, kept so a retried submit can still reach it after dismiss.
     */
    private FragmentManager reportFragmentManager;

    private void dismissDialog(View view) {
        dismiss();
    }

    /**
     * Checking enables submit and records INAPPROPRIATE_IMAGE; unchecking removes it and disables
     * submit only when the meteo box is also clear, so with both ticked, clearing one leaves
     * submit enabled.
     */
    private void updateImageReason(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            submitButton.setEnabled(true);
            reasons.add(ReportReason.INAPPROPRIATE_IMAGE);

        } else {
            reasons.remove(ReportReason.INAPPROPRIATE_IMAGE);
            if (!meteoCheckBox.isChecked()) {
                submitButton.setEnabled(false);
            }
        }
    }

    /**
     * Same rule as updateImageReason for INAPPROPRIATE_METEO, checking the image box before
     * disabling submit.
     */
    private void updateMeteoReason(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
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
     * Success path: stores a UserReportAction for reportId stamped with the current time, then
     * dismisses the dialog whether or not the crowdsourcing screen is found.
     */
    private void handleSubmitResult(final WarningFragment warningFragment, String response, JsonLoader request) {
        storageManager.addUserReportReport(new UserReportAction(reportId, System.currentTimeMillis()));
        Fragment fragment = reportFragmentManager.findFragmentByTag(CrowdsourcingFragment.TAG);
        // If no fragment is registered under that tag, the warning keeps its sending state and
        // only this dialog is dismissed.
        if (fragment != null) {
            CrowdsourcingFragment crowdsourcingFragment = (CrowdsourcingFragment) fragment;
            crowdsourcingFragment.resetLoadingState();
            crowdsourcingFragment.returnToNormalMode();
            warningFragment.showInitialState();
        }
        dismiss();
    }

    /**
     * Error path: switches the warning to its error state, logs the exception with its message and
     * dismisses the dialog; nothing is stored.
     */
    private void handleSubmitError(final WarningFragment warningFragment, Exception error) {
        warningFragment.showErrorState();
        Log.e(TAG, error.getMessage(), error);
        dismiss();
    }

    /**
     * Builds the payload from the reasons list as it is at the moment of the click, so later box
     * changes do not alter a request already sent.
     */
    private void submitReport(final View view) {
        final ReportPayload payload = new ReportPayload(ApiConfig.buildReportRequest(reportId, reasons, storageManager.getDeviceId()));
        final JsonLoader<String> request = new JsonLoader<>(payload, String.class);
        request.setNoStaleFallback(true);
        final ImageTask<String, JsonLoader<String>> task = new ImageTask<>();
        // Assigned before task.load so the success callback, which dereferences it, never sees
        // null.
        reportFragmentManager = getParentFragmentManager();

        final WarningFragment warningFragment = WarningFragment.newInstance(R.string.user_report__sending_report_title, R.string.user_report__sending_report_text, false);
        warningFragment.show(getParentFragmentManager(), WarningFragment.TAG);
        // Retry goes through cancelRequest, which calls task.load(request) again, resending the
        // same request through the same callbacks.
        warningFragment.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelRequest(task, request, v);
            }
        });

        // Callbacks are attached before task.load below, so they are in place when the first load
        // starts.
        task.setSuccessCallback(new BaseLoader.SuccessCallback() {
            @Override
            public void onSuccess(Object response, Object loader) {
                handleSubmitResult(warningFragment, (String) response, (JsonLoader) loader);
            }
        }).setErrorCallback(new BaseLoader.ErrorCallback() {
            @Override
            public void onError(Exception error) {
                handleSubmitError(warningFragment, error);
            }
        });

        task.load(request);
    }

    /**
     * Runs task.load(request) once more; the retry listener is its only caller shown here.
     */
    public static void cancelRequest(ImageTask task, JsonLoader request, View view) {
        task.load(request);
    }

    /**
     * onCreate reads both arguments from getArguments(), which is null for an instance built with
     * the constructor alone, so instances come from here.
     */
    public static ReportReasonDialog newInstance(long reportId, boolean hasImage) {

        Bundle args = new Bundle();
        args.putLong(ARG_MELDUNG_ID, reportId);
        args.putBoolean(ARG_HAS_IMAGE, hasImage);

        ReportReasonDialog fragment = new ReportReasonDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hasImage = getArguments().getBoolean(ARG_HAS_IMAGE);
        reportId = getArguments().getLong(ARG_MELDUNG_ID);
        // Fetched per instance with the context, because onCreate is the first point where
        // requireContext() is available.
        storageManager = StorageManager.getInstance(requireContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_report_reason, container, false);

        View closeButton = layout.findViewById(R.id.close_button);
        submitButton = layout.findViewById(R.id.report_button);
        meteoCheckBox = layout.findViewById(R.id.meteo_checkbox);
        imageCheckBox = layout.findViewById(R.id.image_checkbox);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(v);
            }
        });

        // Without an image the image box is disabled, so only the meteo reason can be chosen.
        imageCheckBox.setEnabled(hasImage);
        imageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateImageReason(buttonView, isChecked);
            }
        });
        meteoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateMeteoReason(buttonView, isChecked);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReport(v);
            }
        });

        return layout;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A tap outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }
}
