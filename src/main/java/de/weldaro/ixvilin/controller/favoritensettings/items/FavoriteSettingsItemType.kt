package de.weldaro.ixvilin.controller.favoritensettings.items

/**
 * Selects the row layout for each favorite settings list entry.
 */
enum class FavoriteSettingsItemType {
    GPS_FAVORITE,  // Favorite from gps
    FAVORITE,  // Regular selected favorite
    ADD_FAVORITE,  // Add button
    EMPTY
}
