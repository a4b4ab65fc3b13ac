/*
 * Lists the photo sort orders, each pairing a singular and a plural string resource for its label,
 * with LIKES as the default choice.
 */
package de.weldaro.ixvilin.controller.solvotia.photos.filter

import de.weldaro.ixvilin.R

enum class SolvotiaReportPhotoSortOrder(val infoSingularId : Int, val infoPluralId: Int) {
    TIME(R.string.uebersicht_filter_sort_time, R.string.uebersicht_filter_sort_time_plural),
    DISTANCE(R.string.uebersicht_filter_sort_distance, R.string.uebersicht_filter_sort_distance_plural),
    LIKES(R.string.uebersicht_filter_sort_likes, R.string.uebersicht_filter_sort_likes_plural);

    companion object{
        val DEFAULT = LIKES
    }
}
