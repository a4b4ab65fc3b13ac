/*
 * Supplier2 bound to one fragment. Each get() calls provideValue again and returns its result;
 * nothing is cached here.
 */
package photofilter;

import functions.Supplier2;

public final class PhotoFilterSupplier implements Supplier2 {
    public final de.weldaro.ixvilin.controller.solvotia.photos.filter.SolvotiaPhotoFilterBottomSheetFragment controller;

    public PhotoFilterSupplier(de.weldaro.ixvilin.controller.solvotia.photos.filter.SolvotiaPhotoFilterBottomSheetFragment owner) {
        this.controller = owner;
    }

    @Override
    public final Object get() {
        return de.weldaro.ixvilin.controller.solvotia.photos.filter.SolvotiaPhotoFilterBottomSheetFragment.provideValue(this.controller);
    }
}
