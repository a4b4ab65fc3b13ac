package de.weldaro.ixvilin.shared.map

import de.weldaro.ixvilin.shared.general.Favorite
import de.weldaro.ixvilin.shared.general.FavoriteStorage

/**
 * Stand-in for the city label overlay of the native dwd_shared library (not shipped, see MapOverlayFactory):
 * it keeps what the callers hand it and read back, and draws nothing.
 */
class CityOverlayHandlerStandIn : CityOverlayHandler() {
    var labels: ArrayList<CityLabelDesc> = ArrayList()
        private set

    override fun initLabels(metaDB: MetadataDatabase, favoriteStorage: FavoriteStorage) {}

    override fun setLabels(labels: ArrayList<CityLabelDesc>) {
        this.labels = labels
    }

    override fun initLabelsWithFavorites(metadataDatabase: MetadataDatabase, favorites: ArrayList<Favorite>) {}
}
