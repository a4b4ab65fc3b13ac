/*
 * Declares operations that load city labels into a handler, plus a CppProxy that forwards each of
 * them over JNI to a native object identified by a handle. Each proxy method passes its stored
 * handle as the first argument to a private external function with a matching name.
 */
package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager
import de.weldaro.ixvilin.shared.general.Favorite
import de.weldaro.ixvilin.shared.general.FavoriteStorage
import java.util.concurrent.atomic.AtomicBoolean

abstract class CityOverlayHandler {
    /**
     * Setzt die Labels und updated dabei den Favorite-Status mithilfe von [favoriteStorage]
     */
    abstract fun initLabels(metaDB: MetadataDatabase, favoriteStorage: FavoriteStorage)

    /**
     * Setzt die Labels, updatet aber nicht den Favoritenstatus.
     */
    abstract fun setLabels(labels: ArrayList<CityLabelDesc>)

    /**
     * Setzt die Labels und updated dabei den Favorite-Status
     */
    abstract fun initLabelsWithFavorites(
            metadataDatabase: MetadataDatabase,
            favorites: ArrayList<Favorite>
    )

    /**
     * At construction the handle is checked to be nonzero, then registered with
     * NativeObjectManager together with this proxy.
     */
    class CppProxy private constructor(private val nativeRef: Long) : CityOverlayHandler() {
        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }

        // Checked by each method before forwarding; the assert runs only when JVM assertions are
        // enabled.
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        init {
            // A zero handle fails construction with IllegalStateException before anything is
            // registered.
            if (nativeRef == 0L) {
                throw IllegalStateException("nativeRef is zero")
            }

            NativeObjectManager.register(this, nativeRef)
        }

        override fun initLabels(metaDB: MetadataDatabase, favoriteStorage: FavoriteStorage) {
            assert(!destroyed.get())

            native_initLabels(this.nativeRef, metaDB, favoriteStorage)
        }

        private external fun native_initLabels(
                _nativeRef: Long,
                metaDB: MetadataDatabase,
                favoriteStorage: FavoriteStorage
        )

        // Unlike the two init methods, this takes ready-made label descriptions and no favorites
        // source.
        override fun setLabels(labels: ArrayList<CityLabelDesc>) {
            assert(!destroyed.get())

            native_setLabels(this.nativeRef, labels)
        }

        private external fun native_setLabels(
                _nativeRef: Long,
                labels: ArrayList<CityLabelDesc>
        )

        override fun initLabelsWithFavorites(
                metadataDatabase: MetadataDatabase,
                favorites: ArrayList<Favorite>
        ) {
            assert(!destroyed.get())

            native_initLabelsWithFavorites(this.nativeRef, metadataDatabase, favorites)
        }

        private external fun native_initLabelsWithFavorites(
                _nativeRef: Long,
                metadataDatabase: MetadataDatabase,
                favorites: ArrayList<Favorite>
        )
    }
}
