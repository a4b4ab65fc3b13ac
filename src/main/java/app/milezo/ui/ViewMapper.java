package app.milezo.ui;

import android.view.View;

/**
 * The value is cast to the clicked View before the publish handler runs.
 */
public final class ViewMapper implements F7.l_2 {
    public final SolvotiaReportPublishFragment owner;

    public ViewMapper(SolvotiaReportPublishFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object n(Object value) {
        return SolvotiaReportPublishFragment.onPublishButtonClicked(owner, (View) value);
    }
}
