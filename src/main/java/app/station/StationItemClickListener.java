/*
 * Item click listener for the station chooser list. It passes the parent, row view, position and
 * id to StationChooserFragment.onStationItemClick, which returns the station at that position.
 */
package app.station;

import android.view.View;
import android.widget.AdapterView;

public final class StationItemClickListener implements AdapterView.OnItemClickListener {
    public final StationChooserFragment fragment;

    public StationItemClickListener(StationChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        StationChooserFragment.onStationItemClick(fragment, parent, view, position, id);
    }
}
