/*
 * Function2 adapter bound to one fragment. apply casts its input to List, so any other type throws
 * ClassCastException, and returns whatever onListChanged produces.
 */
package photofilter;

import functions.Function2;

import java.util.List;

public final class PhotoFilterListMapper implements Function2 {
    public final de.weldaro.ixvilin.controller.solvotia.photos.filter.SolvotiaPhotoFilterBottomSheetFragment controller;

    public PhotoFilterListMapper(de.weldaro.ixvilin.controller.solvotia.photos.filter.SolvotiaPhotoFilterBottomSheetFragment owner) {
        this.controller = owner;
    }

    @Override
    public final Object apply(Object input) {
        return de.weldaro.ixvilin.controller.solvotia.photos.filter.SolvotiaPhotoFilterBottomSheetFragment.onListChanged(this.controller, (List) input);
    }
}
