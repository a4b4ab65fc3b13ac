/*
 * Holds an out-of-season flag alongside a bitmap that may be null.
 */
package de.weldaro.ixvilin.model

import android.graphics.Bitmap

class PollenOverview(val isOutOfSeason: Boolean, val bitmap: Bitmap?)
