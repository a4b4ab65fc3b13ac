/*
 * Forwards each view click to the fragment's static onViewClicked, together with the fragment
 * instance bound at construction.
 */
package photofilter;

import android.view.View;

public final class PhotoFilterClickListener implements View.OnClickListener {
    public final de.weldaro.ixvilin.controller.solvotia.photos.filter.SolvotiaPhotoFilterBottomSheetFragment controller;

    public PhotoFilterClickListener(de.weldaro.ixvilin.controller.solvotia.photos.filter.SolvotiaPhotoFilterBottomSheetFragment owner) {
        this.controller = owner;
    }

    @Override
    public final void onClick(View view) {
        de.weldaro.ixvilin.controller.solvotia.photos.filter.SolvotiaPhotoFilterBottomSheetFragment.onViewClicked(this.controller, view);
    }
}
