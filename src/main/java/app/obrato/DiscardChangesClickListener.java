/*
 * Forwards a dialog button click to the owning PushGroupFragment's discardAndClose, passing the
 * dialog and the button index unchanged.
 */
package app.obrato;

import android.content.DialogInterface;

public final class DiscardChangesClickListener implements DialogInterface.OnClickListener {
    public final PushGroupFragment owner;

    public DiscardChangesClickListener(PushGroupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Confirms that unsaved changes should be discarded.
        this.owner.discardAndClose(dialog, which);
    }
}
