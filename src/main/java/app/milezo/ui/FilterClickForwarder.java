/*
 * Calls the held MilezoPhotosFragment's openFilter on each click, without using the clicked view.
 */
package app.milezo.ui;

import android.view.View;

public final class FilterClickForwarder implements View.OnClickListener {
    public final MilezoPhotosFragment owner;

    public FilterClickForwarder(MilezoPhotosFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.openFilter();
    }
}
