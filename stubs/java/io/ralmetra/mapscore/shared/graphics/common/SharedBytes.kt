/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni record SharedBytes): a view on
 * native memory (address, element count, element size). Only named in signatures of the Djinni
 * classes in the tree.
 */
package io.ralmetra.mapscore.shared.graphics.common

data class SharedBytes(
    val address: Long,
    val elementCount: Int,
    val bytesPerElement: Int,
)
