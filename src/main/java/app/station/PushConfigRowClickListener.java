/*
 * Click listener for the push settings row. It calls
 * FavoriteStationFragment.pushConfigClickListener, which opens PushConfigFragment with request
 * code 825.
 */
package app.station;

import android.view.View;

public final class PushConfigRowClickListener implements View.OnClickListener {
    public final FavoriteStationFragment fragment;

    public PushConfigRowClickListener(FavoriteStationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FavoriteStationFragment.pushConfigClickListener(fragment, view);
    }
}
