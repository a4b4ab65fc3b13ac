/*
 * Sort orders for user report photos, each carrying the string resource that describes it; LIKES
 * is the default.
 */
package de.weldaro.ixvilin.controller.userreport.photos.filter

import androidx.annotation.StringRes

import de.weldaro.ixvilin.R

enum class UserReportPhotoSortOrder(@StringRes val infoId: Int) {
    TIME(R.string.user_report_map_filter_sort_time), DISTANCE(R.string.user_report_map_filter_sort_distance), LIKES(R.string.user_report_map_filter_sort_likes);

    companion object {
        val DEFAULT = LIKES
    }
}
