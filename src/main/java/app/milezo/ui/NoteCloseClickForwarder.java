/*
 * Dismisses the held MilezoNoteDialog on each click; the clicked view is not used.
 */
package app.milezo.ui;

import android.view.View;

public final class NoteCloseClickForwarder implements View.OnClickListener {
    public final MilezoNoteDialog owner;

    public NoteCloseClickForwarder(MilezoNoteDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.dismiss();
    }
}
