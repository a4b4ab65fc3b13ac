/*
 * Loader success callback tied to one UserReport; it casts the response to
 * WeatherReportUploadResponse and the request to JsonLoader, then hands them, the report and the
 * fragment to UserReportPublishFragment2.onUploadSuccess. A response or request of another type
 * fails the cast.
 */
package app.userreport.history;

import app.loader.BaseLoader;
import app.loader.JsonLoader;

import de.weldaro.ixvilin.db.items.UserReport;
import de.weldaro.ixvilin.model.WeatherReportUploadResponse;

public final class UploadResponseCallback implements BaseLoader.SuccessCallback {
    public final UserReport report;
    public final UserReportPublishFragment2 owner;

    public UploadResponseCallback(UserReport report, UserReportPublishFragment2 owner) {
        this.report = report;
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object response, Object request) {
        UserReportPublishFragment2.onUploadSuccess(report, owner, (WeatherReportUploadResponse) response, (JsonLoader) request);
    }
}
