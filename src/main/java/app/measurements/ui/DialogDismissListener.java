/*
 * Dialog dismiss listener that hands the captured Compose MutableState and the dismissed dialog to
 * StationOverviewScreen.dismissDialogListener whenever the dialog goes away.
 */
package app.measurements.ui;

import androidx.compose.runtime.MutableState;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final MutableState state;

    public DialogDismissListener(MutableState state) {
        this.state = state;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        StationOverviewScreen.dismissDialogListener(this.state, dialogInterface);
    }
}
