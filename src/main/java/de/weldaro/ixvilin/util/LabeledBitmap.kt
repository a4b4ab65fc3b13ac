package de.weldaro.ixvilin.util

import android.graphics.Bitmap

/**
 * A rendered graph with the texts a screen reader reads for it (null when none is on).
 */
class LabeledBitmap(val bitmap: Bitmap?, val labels: ArrayList<String>?)
