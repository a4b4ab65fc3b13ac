package app.pushgroup

import app.push.url.toQueryString
import de.weldaro.ixvilin.shared.general.PushGroup

/**
 * Path of the station warnings of a push group, relative to the API base URL: the dynamic feed
 * followed by the group's query string (as the collective alarm list requests it).
 */
object PushGroupKeys {

    private const val STATION_WARNINGS_PATH = "v30/station_warnings?"

    @JvmStatic
    fun getPath(pushGroup: PushGroup): String = STATION_WARNINGS_PATH + pushGroup.toQueryString()
}
