/*
 * Forwards dialog clicks to the static onDialogClicked. No fragment is stored here, so only the
 * dialog and the clicked index are passed through.
 */
package photofilter;

import android.content.DialogInterface;

public final class PhotoFilterDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        de.weldaro.ixvilin.controller.solvotia.photos.filter.SolvotiaPhotoFilterBottomSheetFragment.onDialogClicked(dialogInterface, i);
    }
}
