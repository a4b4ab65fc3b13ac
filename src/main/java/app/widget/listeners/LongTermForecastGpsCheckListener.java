/*
 * Hands every check change of a switch to LongtermForecastWidgetConfigFragment.handleGpsSwitch,
 * along with the fragment the listener was built with.
 */
package app.widget.listeners;

import android.widget.CompoundButton;

public final class LongTermForecastGpsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment widget;

    public LongTermForecastGpsCheckListener(de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment widget) {
        this.widget = widget;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The handler is static, so the fragment to act on is passed in explicitly.
        de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment.handleGpsSwitch(widget, compoundButton, isChecked);
    }
}
