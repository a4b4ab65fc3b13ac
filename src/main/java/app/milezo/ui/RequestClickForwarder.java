/*
 * Click listener holding an ImageTask and a JsonLoader; each click passes both, with the clicked
 * view, to ReportDialogFragment.executeRequest rather than starting the load itself.
 */
package app.milezo.ui;

import android.view.View;

import app.loader.ImageTask;
import app.loader.JsonLoader;

public final class RequestClickForwarder implements View.OnClickListener {
    public final ImageTask service;
    public final JsonLoader report;

    public RequestClickForwarder(ImageTask service, JsonLoader report) {
        this.service = service;
        this.report = report;
    }

    @Override
    public final void onClick(View view) {
        ReportDialogFragment.executeRequest(service, report, view);
    }
}
