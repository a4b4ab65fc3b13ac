/*
 * Creates a view model reflectively through its declared no-argument constructor. A missing
 * constructor, a non-public one, an abstract class or blocked access each becomes a
 * RuntimeException naming the class.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import java.lang.reflect.Modifier

object ViewModelInstantiator {
    fun <T : ViewModel> create(modelClass: Class<T>): T {
        val constructor = try {
            modelClass.getDeclaredConstructor()
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
        // getDeclaredConstructor also returns private and protected constructors, so visibility
        // has to be checked separately.
        if (!Modifier.isPublic(constructor.modifiers)) {
            throw RuntimeException("Cannot create an instance of $modelClass")
        }
        return try {
            constructor.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }
}
