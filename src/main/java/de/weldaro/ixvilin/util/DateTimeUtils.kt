package de.weldaro.ixvilin.util

/** The newer screens' name for the app's date texts: the same [DateFormatter]. */
typealias DateTimeUtils = DateFormatter
