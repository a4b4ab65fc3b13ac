/*
 * Function2 adapter bound to one fragment and to one photo type fixed at construction. apply sends
 * that type and the input, cast to Boolean, to onTypeToggled.
 */
package photofilter;

import functions.Function2;

public final class PhotoFilterToggleMapper implements Function2 {
    public final de.weldaro.ixvilin.controller.solvotia.photos.filter.SolvotiaPhotoFilterBottomSheetFragment controller;
    public final SolvotiaPhotoType state;

    public PhotoFilterToggleMapper(de.weldaro.ixvilin.controller.solvotia.photos.filter.SolvotiaPhotoFilterBottomSheetFragment owner, SolvotiaPhotoType type) {
        this.controller = owner;
        this.state = type;
    }

    @Override
    public final Object apply(Object input) {
        // Inputs that are not Boolean throw ClassCastException.
        return de.weldaro.ixvilin.controller.solvotia.photos.filter.SolvotiaPhotoFilterBottomSheetFragment.onTypeToggled(this.controller, this.state, (Boolean) input);
    }
}
