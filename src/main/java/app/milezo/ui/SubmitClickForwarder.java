/*
 * Click listener that calls load on the captured ImageTask with the captured JsonLoader; the
 * clicked view is ignored.
 */
package app.milezo.ui;

import android.view.View;

import app.loader.ImageTask;
import app.loader.JsonLoader;

public final class SubmitClickForwarder implements View.OnClickListener {
    public final ImageTask service;
    public final JsonLoader report;

    public SubmitClickForwarder(ImageTask service, JsonLoader report) {
        this.service = service;
        this.report = report;
    }

    @Override
    public final void onClick(View view) {
        // Nothing guards against repeat clicks here, so each click calls load again with the same
        // JsonLoader.
        service.load(report);
    }
}
