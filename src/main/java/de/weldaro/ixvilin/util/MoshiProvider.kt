package de.weldaro.ixvilin.util

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi

object MoshiProvider {
    fun buildMoshi(): Moshi {
        // A new Moshi instance is built on every call; nothing here caches it.
        return Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
    }
}
