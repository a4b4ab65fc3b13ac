/*
 * Declares a single no-argument callback used to signal an action.
 */
package app.obrato

interface Callback {
    fun onAction()
}
