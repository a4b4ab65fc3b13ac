/*
 * Click listener that calls load on the held ImageTask with the held JsonLoader on each click,
 * passing the same request every time.
 */
package app.userreport.history;

import android.view.View;

import app.loader.ImageTask;
import app.loader.JsonLoader;

public final class TaskClickListener implements View.OnClickListener {
    public final ImageTask task;
    public final JsonLoader request;

    public TaskClickListener(ImageTask task, JsonLoader request) {
        this.task = task;
        this.request = request;
    }

    @Override
    public final void onClick(View v) {
        task.load(request);
    }
}
