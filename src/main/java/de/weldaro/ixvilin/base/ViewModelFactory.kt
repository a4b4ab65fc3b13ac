package de.weldaro.ixvilin.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Factory that returns the ViewModel built by [createViewModel], whatever class is requested.
 */
abstract class ViewModelFactory<VM : ViewModel?> : ViewModelProvider.Factory {

    abstract fun createViewModel(): VM

    /**
     * The requested class is ignored, so asking for a different ViewModel type fails only later
     * with a ClassCastException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return createViewModel() as T
    }
}
