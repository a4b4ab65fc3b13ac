/*
 * Two pollen push times; @Keep stops code shrinking from removing or renaming them.
 */
package de.weldaro.ixvilin.gpspush.pollen

import androidx.annotation.Keep

@Keep
enum class PollenPushEvent {
    MORNING, EVENING
}
