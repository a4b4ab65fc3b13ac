package de.weldaro.ixvilin.util

import android.os.Bundle
import java.io.Serializable

/**
 * Collects the arguments of a fragment or the extras of an intent into a Bundle.
 */
class ArgsBuilder {
    private val bundle = Bundle()

    fun put(key: String, value: String?): ArgsBuilder {
        bundle.putString(key, value)
        return this
    }

    fun put(key: String, value: Boolean): ArgsBuilder {
        bundle.putBoolean(key, value)
        return this
    }

    fun put(key: String, value: Serializable?): ArgsBuilder {
        bundle.putSerializable(key, value)
        return this
    }

    fun build(): Bundle = Bundle(bundle)
}
