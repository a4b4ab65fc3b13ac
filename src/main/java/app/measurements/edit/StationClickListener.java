/*
 * Ties a station holder to one list item captured at construction, so a click on the view triggers
 * removal handling for exactly that item rather than for the row's current one.
 */
package app.measurements.edit;

import android.view.View;

public final class StationClickListener implements View.OnClickListener {
    public final StationViewHolder holder;
    public final StationAdapter.StationItem item;

    public StationClickListener(StationViewHolder stationViewHolder, StationAdapter.StationItem stationItem) {
        this.holder = stationViewHolder;
        this.item = stationItem;
    }

    @Override
    public final void onClick(View view) {
        StationViewHolder.onRemoveClick(this.holder, this.item, view);
    }
}
