/*
 * Holds the code entry field so that, when the dialog's positive button is pressed,
 * InfoFragment.onSubmitConfirmed can read the typed text and start verification; the dialog and
 * button value are passed along unchanged.
 */
package app.home;

import android.content.DialogInterface;
import android.widget.EditText;

public final class DialogInputConfirmListener implements DialogInterface.OnClickListener {
    public final InfoFragment owner;
    public final EditText input;
    public DialogInputConfirmListener(InfoFragment owner, EditText input){
        super();
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        InfoFragment.onSubmitConfirmed(owner, input, dialogInterface, i);
    }
}
