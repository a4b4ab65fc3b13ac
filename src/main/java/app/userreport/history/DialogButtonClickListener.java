/*
 * Stateless dialog button listener that forwards the dialog and the pressed button's index to
 * UserReportPublishFragment2.onDialogDismissClick.
 */
package app.userreport.history;

import android.content.DialogInterface;

public final class DialogButtonClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UserReportPublishFragment2.onDialogDismissClick(dialog, which);
    }
}
