package app.userreport.history;

import android.view.View;

/**
 * Click handler that passes the clicked view to the photos fragment's filter button hook.
 */
public final class OwnerClickListener2 implements View.OnClickListener {
    public final UserReportPhotosFragment owner;

    public OwnerClickListener2(UserReportPhotosFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onFilterClick(view);
    }
}
