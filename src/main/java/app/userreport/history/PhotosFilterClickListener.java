/*
 * Routes a click on its view to the photos fragment's onFilterClick, passing the clicked view
 * along unchanged.
 */
package app.userreport.history;

import android.view.View;

public final class PhotosFilterClickListener implements View.OnClickListener {
    public final UserReportPhotosFragment owner;

    public PhotosFilterClickListener(UserReportPhotosFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onFilterClick(view);
    }
}
