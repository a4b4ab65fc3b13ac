/*
 * Lets a list item report clicks and long clicks on a push group.
 */
package app.obrato

import de.weldaro.ixvilin.shared.general.PushGroup

interface GroupItemClickListener {
    fun onGroupLongClick(pushGroup: PushGroup)
    fun onGroupClick(pushGroup: PushGroup)
}
