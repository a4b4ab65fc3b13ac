package de.weldaro.ixvilin.util

import com.squareup.moshi.Moshi

object MoshiProvider {
    fun buildMoshi(): Moshi {
        // A new Moshi instance is built on every call; nothing here caches it.
        return Moshi.Builder()
            .add(l5.b_2())
            .build()
    }
}
