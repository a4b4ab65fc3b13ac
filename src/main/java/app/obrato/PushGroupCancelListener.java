/*
 * Dialog button handler bound to one PushGroup. Any button press calls deleteGroup on the captured
 * CollectiveAlarmFragment with that group, the dialog and the button index.
 */
package app.obrato;

import android.content.DialogInterface;

import de.weldaro.ixvilin.shared.general.PushGroup;

public final class PushGroupCancelListener implements DialogInterface.OnClickListener {
    public final CollectiveAlarmFragment owner;
    public final PushGroup group;

    public PushGroupCancelListener(CollectiveAlarmFragment owner, PushGroup group) {
        this.owner = owner;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.deleteGroup(this.group, dialog, which);
    }
}
