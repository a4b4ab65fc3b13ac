package app.pushgroup.model

import de.weldaro.ixvilin.shared.general.PushGroup

/**
 * One push group of the collective alarm list with the load state of its station warnings.
 */
data class PushGroupWarning(
    val pushGroup: PushGroup,
    val state: LoadState,
)
