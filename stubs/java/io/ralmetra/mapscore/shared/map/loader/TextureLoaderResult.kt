/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni record TextureLoaderResult): a
 * loaded texture, or an error code and message, with the status.
 */
package io.ralmetra.mapscore.shared.map.loader

import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface

data class TextureLoaderResult(
    val image: TextureHolderInterface?,
    val errorCode: String?,
    val status: LoaderStatus,
    val errorMessage: String?,
)
