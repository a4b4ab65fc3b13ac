package app.pushgroup.model

import app.obrato.items.GroupListItem
import de.weldaro.ixvilin.shared.general.PushGroup

/**
 * One push group of the collective alarm list (a row of it) with the load state of its station
 * warnings.
 */
data class PushGroupWarning(
    val pushGroup: PushGroup,
    val state: LoadState,
) : GroupListItem
