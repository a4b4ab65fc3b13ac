/*
 * Turns a click into a call to the fragment's static onEditClicked, with the fragment held since
 * construction.
 */
package app.widget.listeners;

import android.view.View;

/**
 * Forwards clicks to the fragment's edit-button handler along with the clicked view.
 */
public final class LongTermForecastEditClickListener implements View.OnClickListener {
    public final de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment widget;

    public LongTermForecastEditClickListener(de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(View view) {
        // The handler is static, so the stored fragment is passed in explicitly, before the
        // clicked view.
        de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment.onEditClicked(widget, view);
    }
}
