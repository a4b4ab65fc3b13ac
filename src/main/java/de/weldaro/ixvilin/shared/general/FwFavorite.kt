package de.weldaro.ixvilin.shared.general

import java.io.Serializable

/**
 * A favourite of the aviation weather storage (FwFavoriteStorage), identified by its warn cell id.
 */
data class FwFavorite(
    val warncellId: String,
    val name: String,
) : Serializable
