/*
 * Routes a dialog button click to HochwasserWarningsFragment.openWebsite and passes the dialog and
 * the button index through unchanged, so that method decides what each button does.
 */
package de.weldaro.ixvilin;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final HochwasserWarningsFragment fragment;

    public DialogClickListener(HochwasserWarningsFragment hochwasserWarningsFragment) {
        this.fragment = hochwasserWarningsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.openWebsite(dialogInterface, which);
    }
}
