/*
 * Receives fragment results and passes the result bundle, together with the stored fragment, to
 * onOrtSelectedResult. The request key is ignored, so the listener's registration decides which
 * results reach it.
 */
package app.widget.listeners;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

public final class LongTermForecastResultListener implements FragmentResultListener {
    public final de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment widget;

    public LongTermForecastResultListener(de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment widget) {
        this.widget = widget;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment.onOrtSelectedResult(widget, bundle);
    }
}
