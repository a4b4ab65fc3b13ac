/*
 * Dialog button handler bound to one PushGroup. Any button press calls deletePushGroupAndClose on
 * the captured PushGroupFragment with that group, the dialog and the button index.
 */
package app.obrato;

import android.content.DialogInterface;

import de.weldaro.ixvilin.shared.general.PushGroup;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final PushGroupFragment owner;
    public final PushGroup group;

    public DialogClickListener(PushGroupFragment owner, PushGroup group) {
        this.owner = owner;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.deletePushGroupAndClose(this.group, dialog, which);
    }
}
