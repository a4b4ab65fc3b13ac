/*
 * Forwards slider value changes to the config fragment. onValueChange gets the slider typed as
 * Object and narrows it, and onSliderMoved hands the stored label and fragment to the static
 * applyAlpha.
 */
package app.widget.listeners;

import android.widget.TextView;

import com.google.android.material.slider.Slider;

public final class LongTermForecastSliderListener implements com.google.android.material.slider.BaseOnChangeListener {
    public final TextView label;
    public final de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment widget;

    public LongTermForecastSliderListener(TextView label, de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment widget) {
        this.label = label;
        this.widget = widget;
    }

    @Override
    public final void onValueChange(Object slider, float value, boolean fromUser) {
        onSliderMoved((Slider) slider, value, fromUser);
    }

    /**
     * The value and the fromUser flag are passed to applyAlpha unchanged, so any filtering of
     * programmatic changes happens there.
     */
    public final void onSliderMoved(Slider slider, float value, boolean fromUser) {
        de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment.applyAlpha(label, widget, slider, value, fromUser);
    }
}
