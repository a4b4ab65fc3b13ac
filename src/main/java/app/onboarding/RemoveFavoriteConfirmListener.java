/*
 * Confirm-button handler of the remove-favorite dialog. It keeps the favorite that was first in
 * storage when the dialog was built and hands it, with the storage manager and views, to
 * AddFavoriteFragment.onRemoveFavoriteConfirmed.
 */
package app.onboarding;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.general.Favorite;

public final class RemoveFavoriteConfirmListener implements DialogInterface.OnClickListener
{
    public final AddFavoriteFragment fragment;

    public final StorageManager storageManager;

    public final Favorite favorite;

    public final View addedFavoriteContainer;

    public final Button addFavorite;

    /**
     * controller is the storage manager, view is the added-favorite row and button is the add
     * button, as AddFavoriteFragment passes them.
     */
    public RemoveFavoriteConfirmListener(AddFavoriteFragment fragment, StorageManager controller, Favorite favorite, View view, Button button)
    {
        this.fragment = fragment;
        storageManager = controller;
        this.favorite = favorite;
        addedFavoriteContainer = view;
        addFavorite = button;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        AddFavoriteFragment.onRemoveFavoriteConfirmed(fragment, storageManager, favorite, addedFavoriteContainer, addFavorite, dialog, which);
    }
}
