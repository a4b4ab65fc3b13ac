/*
 * Click listener bound to one EditText; each click passes the held note dialog, that EditText and
 * the clicked view to MilezoNoteDialog.continueClickCallback.
 */
package app.milezo.ui;

import android.view.View;
import android.widget.EditText;

public final class TextClickForwarder implements View.OnClickListener {
    public final MilezoNoteDialog owner;
    public final EditText editText;

    public TextClickForwarder(MilezoNoteDialog owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        MilezoNoteDialog.continueClickCallback(owner, editText, view);
    }
}
