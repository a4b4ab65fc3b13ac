/*
 * Hands every check change of a switch to
 * LongtermForecastWidgetConfigFragment.handleHideEditChanged, along with the fragment the listener
 * was built with.
 */
package app.widget.listeners;

import android.widget.CompoundButton;

public final class LongTermForecastHideEditCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment widget;

    public LongTermForecastHideEditCheckListener(de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment widget) {
        this.widget = widget;
    }

    /**
     * This runs only when the state actually changes, so setting the same value again does not
     * call the handler.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment.handleHideEditChanged(widget, compoundButton, isChecked);
    }
}
