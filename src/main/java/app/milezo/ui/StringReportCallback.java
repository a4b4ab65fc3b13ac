/*
 * Loader success callback that casts the result to String and the loader to JsonLoader, then
 * passes both, with the report dialog fragment and MessageDialogFragment captured at construction,
 * to ReportDialogFragment.onReportSuccess.
 */
package app.milezo.ui;

import app.loader.BaseLoader;
import app.loader.JsonLoader;

public final class StringReportCallback implements BaseLoader.SuccessCallback {
    public final ReportDialogFragment owner;
    public final MessageDialogFragment handler;

    public StringReportCallback(ReportDialogFragment owner, MessageDialogFragment handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public final void onSuccess(Object result, Object loader) {
        ReportDialogFragment.onReportSuccess(owner, handler, (String) result, (JsonLoader) loader);
    }
}
