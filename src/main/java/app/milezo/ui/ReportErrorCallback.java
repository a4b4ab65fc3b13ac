/*
 * Loader error callback that forwards the exception to ReportDialogFragment.onReportError,
 * together with the report dialog fragment and the MessageDialogFragment captured at construction.
 */
package app.milezo.ui;

import app.loader.BaseLoader;

public final class ReportErrorCallback implements BaseLoader.ErrorCallback {
    public final ReportDialogFragment owner;
    public final MessageDialogFragment handler;

    public ReportErrorCallback(ReportDialogFragment owner, MessageDialogFragment handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public final void onError(Exception error) {
        ReportDialogFragment.onReportError(owner, handler, error);
    }
}
