/*
 * Hands out one ProvidedLocal<LifecycleOwner>: the Compose UI module's own local when reflection
 * finds it and its getter lacks Obsolete, otherwise a new local created here.
 */
package app.lifecycle.compose

import androidx.lifecycle.LifecycleOwner
import compose.LocalFactory
import compose.ProvidedLocal
import lang.Obsolete

internal object LocalLifecycleOwnerHolder {

    private val localLifecycleOwner: ProvidedLocal<LifecycleOwner> = findLocalLifecycleOwner()
        ?: LocalFactory.create {
            // Only the fallback local reaches this; reading it with no provider above it fails
            // with this error.
            error("CompositionLocal LocalLifecycleOwner not present")
        }

    // Reuses the local from the Compose UI module via reflection, unless its getter is marked obsolete
    private fun findLocalLifecycleOwner(): ProvidedLocal<LifecycleOwner>? {
        return try {
            val clazz = LifecycleOwner::class.java.classLoader.loadClass(
                "androidx.compose.ui.platform.AndroidCompositionLocals_androidKt"
            )
            val method = clazz.getMethod("getLocalLifecycleOwner")
            val isObsolete = method.annotations.any { it is Obsolete }
            if (!isObsolete) method.invoke(null) as ProvidedLocal<LifecycleOwner> else null
        } catch (throwable: Throwable) {
            null
        }
    }

    @JvmStatic
    fun getLocalLifecycleOwner() = localLifecycleOwner
}
