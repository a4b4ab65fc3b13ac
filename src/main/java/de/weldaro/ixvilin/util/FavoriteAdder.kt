/*
 * Stores the favorite, then works on the fragment manager in a fixed order: it pops the search
 * screen inclusively, posts a fragment result with the stored place's id and name, and refreshes
 * any home or add-favorite fragment still held under its tag. It returns the id assigned by
 * storage.
 */
package de.weldaro.ixvilin.util

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import de.weldaro.ixvilin.HomescreenFragment
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.net.push.PushManager
import de.weldaro.ixvilin.shared.general.Favorite
import de.weldaro.ixvilin.shared.general.WarningSubscription
import app.onboarding.AddFavoriteFragment
import app.station.FavoriteSearchFragment

/**
 * Responsible for adding a specified favorite and updating
 * the AddFavoriteFragment and HomescreenFragment respectively using the FragmentManager
 */
internal object FavoriteAdder {
    fun addFavoriteAndNotify(context: Context, fragmentManager: FragmentManager, favorite: Favorite, warnConfig: ArrayList<WarningSubscription>): Int {
        val favId = StorageManager.getInstance(context).addFavorite(favorite, warnConfig)
        // The copy carries the id returned by addFavorite, and every later step uses this copy
        // rather than the passed favorite.
        val newFavorite = favorite.copy(favId)

        PushManager.registerPush(context, true)

        // go back past the search screen and report the added favorite
        fragmentManager.popBackStack(FavoriteSearchFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val addedFavoriteResId = Bundle()
        addedFavoriteResId.putString("ADDED_FAVORITE_ORT_ID_KEY", newFavorite.ort.ortId)
        addedFavoriteResId.putString("ADDED_FAVORITE_ORT_NAME_KEY", newFavorite.ort.name)
        // Listeners registered for this key receive the bundle once the back stack has been
        // popped.
        fragmentManager.setFragmentResult("ADDED_FAVORITE_FRAGMENT_RESPONSE_KEY", addedFavoriteResId)


        // update fragments currently on backstack
        val homescreenFragment = fragmentManager.findFragmentByTag(HomescreenFragment.TAG) as HomescreenFragment?
        homescreenFragment?.updateFavorite(newFavorite)

        // Both lookups are nullable casts, so a fragment not held by the manager is skipped.
        val searchFragment = fragmentManager.findFragmentByTag(AddFavoriteFragment.TAG) as AddFavoriteFragment?
        searchFragment?.refreshFavorite(newFavorite)
        return favId
    }
}
