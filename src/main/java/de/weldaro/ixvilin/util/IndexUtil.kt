package de.weldaro.ixvilin.util

object IndexUtil {

    /** An index of the overview counts as available when the data names one (not null, not empty). */
    @JvmStatic
    fun isAvailable(index: String?): Boolean = !index.isNullOrEmpty()
}
