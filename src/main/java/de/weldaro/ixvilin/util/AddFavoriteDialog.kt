package de.weldaro.ixvilin.util

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.shared.general.Favorite
import de.weldaro.ixvilin.shared.general.WarningSubscription

/**
 * Asks whether a place found by the search becomes a favourite; confirming stores it with the
 * given push configuration and tells the screens on the back stack (FavoriteAdder).
 */
object AddFavoriteDialog {

    @JvmStatic
    fun show(context: Context, fragmentManager: FragmentManager, favorite: Favorite, warnConfig: ArrayList<WarningSubscription>) {
        AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.favorite_add_message, favorite.ort.name))
            .setPositiveButton(R.string.add) { _, _ ->
                FavoriteAdder.addFavoriteAndNotify(context, fragmentManager, favorite, warnConfig)
            }
            .setNegativeButton(R.string.favorite_remove_cancel, null)
            .show()
    }
}
