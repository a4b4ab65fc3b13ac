/*
 * Lets the lifecycle library build view models by passing the requested class to
 * ViewModelInstantiator. The creation extras are ignored, so only the no-argument constructor is
 * used.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

object ViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(
        modelClass: KClass<T>,
        extras: CreationExtras,
    ): T {
        return ViewModelInstantiator.create(modelClass.java)
    }
}
