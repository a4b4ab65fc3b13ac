/*
 * Click listener for the save button. It calls FavoriteStationFragment.saveClickListener, which
 * saves a favorite or returns the widget choice.
 */
package app.station;

import android.view.View;

public final class SaveButtonClickListener implements View.OnClickListener {
    public final FavoriteStationFragment fragment;

    public SaveButtonClickListener(FavoriteStationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FavoriteStationFragment.saveClickListener(fragment, view);
    }
}
