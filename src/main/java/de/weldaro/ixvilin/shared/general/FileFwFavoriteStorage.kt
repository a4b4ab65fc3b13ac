package de.weldaro.ixvilin.shared.general

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.ArrayList

/**
 * The favourites behind FwFavoriteStorage, kept in order in the file at the path given to
 * FwFavoriteStorage.openWithPath and written at every change. A warn cell is stored once; a file
 * that cannot be read starts an empty list.
 */
class FileFwFavoriteStorage(path: String) : FwFavoriteStorage() {
    private val file = File(path)
    private val favorites: ArrayList<FwFavorite> = read()

    @Suppress("UNCHECKED_CAST")
    private fun read(): ArrayList<FwFavorite> = try {
        FileInputStream(file).use { ObjectInputStream(it).readObject() as ArrayList<FwFavorite> }
    } catch (e: Exception) {
        ArrayList()
    }

    private fun write() {
        file.parentFile?.mkdirs()
        ObjectOutputStream(FileOutputStream(file)).use { it.writeObject(favorites) }
    }

    @Synchronized
    override fun addFavorite(favorite: FwFavorite) {
        if (favorites.none { it.warncellId == favorite.warncellId }) {
            favorites.add(favorite)
            write()
        }
    }

    @Synchronized
    override fun containsFavorite(warncellId: String): Boolean = favorites.any { it.warncellId == warncellId }

    @Synchronized
    override fun getFavorites(): ArrayList<FwFavorite> = ArrayList(favorites)

    @Synchronized
    override fun removeFavorite(favorite: FwFavorite) {
        if (favorites.removeAll { it.warncellId == favorite.warncellId }) write()
    }
}
