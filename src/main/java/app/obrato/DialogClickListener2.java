package app.obrato;

import android.content.DialogInterface;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final PushGroupFragment owner;

    public DialogClickListener2(PushGroupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Confirms that unsaved changes should be discarded.
        this.owner.discardAndClose(dialog, which);
    }
}
