/*
 * Turns a Kotlin Function0 into a dialog button listener. A click passes the stored callback, the
 * dialog and the clicked button's id to StationOverviewScreen.invokeCancel.
 */
package app.measurements.ui;

import kotlin.jvm.functions.Function0;
import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public final Function0 onCancel;

    public DialogCancelListener(Function0 onCancel) {
        this.onCancel = onCancel;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        StationOverviewScreen.invokeCancel(this.onCancel, dialogInterface, which);
    }
}
