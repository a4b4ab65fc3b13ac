/*
 * A sealed info state whose one case names an HTML info text.
 */
package app.composables

import de.weldaro.ixvilin.util.InfoTexteUtil

sealed class InfoState {
    data class Info(val htmlFileName: InfoTexteUtil.InfoTextName) : InfoState()
}
