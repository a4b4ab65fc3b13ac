/*
 * Click listener holding an ImageTask and a JsonLoader; a click passes both, plus the clicked
 * view, to UserReportPublishFragment2.onRetryClick.
 */
package app.userreport.history;

import android.view.View;

import app.loader.ImageTask;
import app.loader.JsonLoader;

public final class SaveClickListener implements View.OnClickListener {
    public final ImageTask builder;
    public final JsonLoader report;

    public SaveClickListener(ImageTask builder, JsonLoader report) {
        this.builder = builder;
        this.report = report;
    }

    @Override
    public final void onClick(View view) {
        UserReportPublishFragment2.onRetryClick(builder, report, view);
    }
}
