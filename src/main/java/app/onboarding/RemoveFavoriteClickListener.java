/*
 * Click handler for the remove icon on the added-favorite row. It keeps the fragment, storage
 * manager, root view, the row and the add button from onCreateView and passes them to
 * AddFavoriteFragment.onRemoveFavoriteClicked. That method only opens a confirmation dialog;
 * removal waits for the dialog's confirm button.
 */
package app.onboarding;

import android.view.View;
import android.widget.Button;

import de.weldaro.ixvilin.db.StorageManager;

public final class RemoveFavoriteClickListener implements View.OnClickListener
{
    public final AddFavoriteFragment fragment;

    public final StorageManager storageManager;

    public final View rootView;

    public final View addedFavoriteContainer;

    public final Button addFavorite;

    public RemoveFavoriteClickListener(AddFavoriteFragment fragment, StorageManager storageManager, View rootView, View addedFavoriteContainer, Button addFavorite)
    {
        this.fragment = fragment;
        this.storageManager = storageManager;
        this.rootView = rootView;
        this.addedFavoriteContainer = addedFavoriteContainer;
        this.addFavorite = addFavorite;
    }

    public final void onClick(View view)
    {
        AddFavoriteFragment.onRemoveFavoriteClicked(fragment, storageManager, rootView, addedFavoriteContainer, addFavorite, view);
    }
}
