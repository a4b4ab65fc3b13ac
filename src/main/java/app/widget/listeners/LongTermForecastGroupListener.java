/*
 * Adapts RadioGroup checked-change events to the long-term forecast config fragment. Each change
 * passes the stored fragment, the group and the checked id on to the fragment's static
 * handleColorSchemeChecked.
 */
package app.widget.listeners;

import android.widget.RadioGroup;

public final class LongTermForecastGroupListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * The fragment is fixed at construction and passed to every call.
     */
    public final de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment widget;

    public LongTermForecastGroupListener(de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment widget) {
        this.widget = widget;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment.handleColorSchemeChecked(widget, radioGroup, checkedId);
    }
}
