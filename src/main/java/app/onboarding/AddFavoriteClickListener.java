/*
 * Click handler for the add-favorite button that forwards each click to AddFavoriteFragment, which
 * opens the favorite search screen.
 */
package app.onboarding;

import android.view.View;

public final class AddFavoriteClickListener implements View.OnClickListener
{
    public final AddFavoriteFragment fragment;

    public AddFavoriteClickListener(AddFavoriteFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(View view)
    {
        AddFavoriteFragment.onAddFavoriteClicked(fragment, view);
    }
}
