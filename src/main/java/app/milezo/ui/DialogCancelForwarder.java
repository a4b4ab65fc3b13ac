/*
 * Dialog button listener that dismisses the dialog, whichever button index was pressed.
 */
package app.milezo.ui;

import android.content.DialogInterface;

public final class DialogCancelForwarder implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
