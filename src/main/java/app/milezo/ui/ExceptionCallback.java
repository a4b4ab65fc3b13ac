/*
 * Loader error callback that hands the exception unchanged to the held publish fragment's
 * handleErrorOfReportPublish.
 */
package app.milezo.ui;

import app.loader.BaseLoader;

public final class ExceptionCallback implements BaseLoader.ErrorCallback {
    public final SolvotiaReportPublishFragment owner;

    public ExceptionCallback(SolvotiaReportPublishFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(Exception error) {
        owner.handleErrorOfReportPublish(error);
    }
}
