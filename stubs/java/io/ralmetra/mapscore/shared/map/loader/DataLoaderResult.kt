/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni record DataLoaderResult): loaded
 * bytes, or an error code and message, with the status.
 */
package io.ralmetra.mapscore.shared.map.loader

import java.nio.ByteBuffer

data class DataLoaderResult(
    val loadedData: ByteBuffer?,
    val errorCode: String?,
    val status: LoaderStatus,
    val errorMessage: String?,
)
