/*
 * Loader error callback that passes the failure exception, with the publish fragment it holds, to
 * UserReportPublishFragment2.onUploadError.
 */
package app.userreport.history;

import app.loader.BaseLoader;

public final class UploadErrorCallback implements BaseLoader.ErrorCallback {
    public final UserReportPublishFragment2 owner;

    public UploadErrorCallback(UserReportPublishFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(Exception exception) {
        UserReportPublishFragment2.onUploadError(owner, exception);
    }
}
