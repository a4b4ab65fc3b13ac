/*
 * Click listener that passes the clicked view to FavoriteListFragment.onAddFavoriteClick. The
 * fragment reference is its only state.
 */
package app.station;

import android.view.View;

public final class FavoriteListAddClickListener implements View.OnClickListener {
    public final FavoriteListFragment fragment;

    public FavoriteListAddClickListener(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onAddFavoriteClick(view);
    }
}
