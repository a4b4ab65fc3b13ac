package app.composables

import de.weldaro.ixvilin.util.InfoTexteUtil

/**
 * An action button of the Compose toolbar. The one kind is the info button, which opens the help
 * text [id] names.
 */
sealed class TopAppBarAction {
    data class InfoButtonAction(val id: InfoTexteUtil.InfoTextName) : TopAppBarAction()
}
