/*
 * Contract for setting a Context and retrieving it later.
 */
package context

import android.content.Context

interface ContextProvider {
    fun setContext(context: Context)
    fun getContext(): Context
}
