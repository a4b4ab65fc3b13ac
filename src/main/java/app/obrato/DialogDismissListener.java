/*
 * Stateless dialog button handler that passes the dialog and button index to
 * PushGroupFragment.onDismissDialogClick.
 */
package app.obrato;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        PushGroupFragment.onDismissDialogClick(dialog, which);
    }
}
