/*
 * Fragment result listener that holds the add-favorite screen's name label, added-favorite row and
 * add button. On each result it passes them, with the request key and bundle, to
 * AddFavoriteFragment.onFavoriteAdded. AddFavoriteFragment registers it with its view lifecycle
 * owner, which removes it when that view is destroyed.
 */
package app.onboarding;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentResultListener;

public final class FavoriteAddedResultListener implements FragmentResultListener
{
    public final TextView addedFavoriteName;

    public final View addedFavoriteContainer;

    public final Button addFavorite;

    public FavoriteAddedResultListener(TextView textview, View view, Button button)
    {
        addedFavoriteName = textview;
        addedFavoriteContainer = view;
        addFavorite = button;
    }

    @Override
    public final void onFragmentResult(String s, Bundle bundle)
    {
        AddFavoriteFragment.onFavoriteAdded(addedFavoriteName, addedFavoriteContainer, addFavorite, s, bundle);
    }
}
