/*
 * Lets callers subscribe and unsubscribe Consumer callbacks for multi-window mode changes.
 */
package app.window

import androidx.core.util.Consumer

interface MultiWindowModeProvider {
    fun addMultiWindowModeListener(listener: Consumer<MultiWindowModeChangedInfo>)
    fun removeMultiWindowModeListener(listener: Consumer<MultiWindowModeChangedInfo>)
}
