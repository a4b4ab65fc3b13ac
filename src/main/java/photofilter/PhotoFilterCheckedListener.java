/*
 * Forwards each radio-group selection change to the fragment's static onCheckedChanged, passing
 * the fragment given at construction together with the group and the checked id.
 */
package photofilter;

import android.widget.RadioGroup;

public final class PhotoFilterCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final de.weldaro.ixvilin.controller.solvotia.photos.filter.SolvotiaPhotoFilterBottomSheetFragment controller;

    public PhotoFilterCheckedListener(de.weldaro.ixvilin.controller.solvotia.photos.filter.SolvotiaPhotoFilterBottomSheetFragment owner) {
        this.controller = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        de.weldaro.ixvilin.controller.solvotia.photos.filter.SolvotiaPhotoFilterBottomSheetFragment.onCheckedChanged(this.controller, radioGroup, i);
    }
}
