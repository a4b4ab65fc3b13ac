package app.widget.listeners;

import android.widget.TextView;

import com.google.android.material.slider.Slider;

/**
 * Slider listener that forwards value changes to the fragment's alpha handler together with the
 * label TextView it updates.
 */
public final class LongTermForecastSliderListener implements com.google.android.material.slider.BaseOnChangeListener {
    public final TextView label;
    public final de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment widget;

    public LongTermForecastSliderListener(TextView textView, de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment widget) {
        this.label = textView;
        this.widget = widget;
    }

    @Override
    public final void onValueChange(Object slider, float f, boolean z) {
        // The generic callback hands over an Object; it must be a Slider, or this cast throws
        // ClassCastException.
        onSliderMoved((Slider) slider, f, z);
    }

    public final void onSliderMoved(Slider slider, float f, boolean z) {
        de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment.applyAlpha(label, widget, slider, f, z);
    }
}
