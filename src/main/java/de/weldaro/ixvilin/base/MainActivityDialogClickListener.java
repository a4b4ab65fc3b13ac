/*
 * Dialog button listener carrying a MainActivity and a tag string; each click passes both, with
 * the dialog and the pressed button's which value, to MainActivity.onYoutubeVideoClick.
 */
package de.weldaro.ixvilin.base;

import android.content.DialogInterface;

public final class MainActivityDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String tag;

    public MainActivityDialogClickListener(MainActivity mainActivity, String tag) {
        this.activity = mainActivity;
        this.tag = tag;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity.onYoutubeVideoClick(this.activity, this.tag, dialogInterface, which);
    }
}
