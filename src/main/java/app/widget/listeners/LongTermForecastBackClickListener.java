/*
 * Turns a click into a call to the fragment's static navigateBack, with the fragment given at
 * construction.
 */
package app.widget.listeners;

import android.view.View;

/**
 * Forwards clicks to the fragment's back handler along with the clicked view.
 */
public final class LongTermForecastBackClickListener implements View.OnClickListener {
    public final de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment widget;

    public LongTermForecastBackClickListener(de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(View view) {
        // The handler is static, so the fragment goes in as the first argument, ahead of the
        // clicked view.
        de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment.navigateBack(widget, view);
    }
}
