/*
 * Forwards a dialog button press, including the dialog and the pressed button index, to
 * SolvotiaFragment.onWebLinkClick along with the held fragment.
 */
package app.milezo.ui;

import android.content.DialogInterface;

public final class DialogClickForwarder implements DialogInterface.OnClickListener {
    public final SolvotiaFragment owner;

    public DialogClickForwarder(SolvotiaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SolvotiaFragment.onWebLinkClick(owner, dialog, which);
    }
}
