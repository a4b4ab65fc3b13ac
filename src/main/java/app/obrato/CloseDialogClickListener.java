/*
 * Stateless dialog button handler that passes the dialog and button index to
 * PushGroupFragment.onCloseDialogClick.
 */
package app.obrato;

import android.content.DialogInterface;

public final class CloseDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        PushGroupFragment.onCloseDialogClick(dialog, which);
    }
}
