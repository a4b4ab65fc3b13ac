/*
 * Loader success callback that casts the result to SolvotiaReportUploadResponse and the loader to
 * JsonLoader, then passes both, with the captured SolvotiaReport, to the fragment's
 * handleSuccessfulReportPublish.
 */
package app.milezo.ui;

import app.loader.BaseLoader;
import app.loader.JsonLoader;
import de.weldaro.ixvilin.db.items.SolvotiaReport;
import de.weldaro.ixvilin.model.SolvotiaReportUploadResponse;

public final class ReportUploadCallback implements BaseLoader.SuccessCallback {
    public final SolvotiaReport report;
    public final SolvotiaReportPublishFragment owner;

    public ReportUploadCallback(SolvotiaReport report, SolvotiaReportPublishFragment owner) {
        this.report = report;
        this.owner = owner;
    }

    /**
     * A result or loader of any other type throws ClassCastException here, before the fragment's
     * handler is reached.
     */
    @Override
    public final void onSuccess(Object result, Object loader) {
        owner.handleSuccessfulReportPublish(report, (SolvotiaReportUploadResponse) result, (JsonLoader) loader);
    }
}
