package app.userreport.ui

import androidx.lifecycle.Observer

/**
 * Observer that forwards callbacks to a function. Two FunctionObservers are equal, if they have the
 * same function reference.
 */
internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        function(value)
    }

    /**
     * Equality by function reference lets MediatorLiveData.addSource recognise a re-added
     * identical observer. Separate lambda instances are normally not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionObserver<*>) {
            return function == other.function
        }
        return false
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
