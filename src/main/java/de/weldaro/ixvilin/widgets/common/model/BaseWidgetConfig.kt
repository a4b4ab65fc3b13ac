/*
 * Abstract Parcelable base for widget configurations, each exposing its widget id; @Keep protects
 * it from code shrinking.
 */
package de.weldaro.ixvilin.widgets.common.model

import android.os.Parcelable

import androidx.annotation.Keep

@Keep
abstract class BaseWidgetConfig : Parcelable {
    abstract val widgetId: Int
}
